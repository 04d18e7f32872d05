/*
 * Drives the app's balance features in Robolectric against a shop server that runs in the same
 * process. It covers top-ups by bank transfer, top-ups through the shop's own page or a gateway,
 * withdrawals guarded by a PIN, and the balance pages and notes. Each test starts a fresh server,
 * signs in the seed user with id 1 and opens the app, then reads and edits the server's rows
 * through server.shop(). The helpers wait on fragments by tag, because the screens fill in
 * asynchronously. Tests must call them in screen order: the amount dialog before the confirmation,
 * and the form before the PIN. The seed balance of 100000, seen in the assertions, is the baseline
 * for every unchanged-balance check.
 */
package co.zalnevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.adapter.WithdrawFragment;
import app.checkout3.TopUpAmountFragment;
import app.checkout3.TopUpConfirmationFragment;
import app.pin.PinDialogFragment;
import app.util3.AppHelper;
import co.zalnevex.AKUN.OVERRIDE.OverrideTopUpActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistorySingleActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    /**
     * Keypad button ids indexed by digit value, so DIGITS[c - '0'] finds a PIN character's button.
     * typePin depends on this order, with button0 at index 0 through button9 at index 9.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * Replaced in each startServer call. One test stops it early to make a request fail.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, so rows added by one test never reach another.
        server = ShopTesting.startServer();
        ShopTesting.signInSeedUser();
        // The balance shown on the balance screens, as the dashboard saves it.
        ShopTesting.openApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Tests put into this live object to set the pin or saldo before the app asks for it. They
     * read saldo and pin_try from it afterwards.
     */
    private JSONObject budi() {
        return server.shop().user("1");
    }

    /** The user's top-ups on the server, oldest first. */
    private List<JSONObject> topups() {
        return server.shop().all("topup", "id_user", "1");
    }

    /**
     * Takes the newest top-up as the list's last element. With no top-ups, get(-1) throws
     * IndexOutOfBoundsException, so call this only once a top-up exists.
     */
    private JSONObject lastTopup() {
        List<JSONObject> t = topups();
        return t.get(t.size() - 1);
    }

    /**
     * Builds the lowercase hex of the SHA-256 of the UTF-8 text, two characters per byte, 64
     * characters in all. Tests store it as the user's pin and then type the plain digits.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps the leading zero, so byte 0x0a gives "0a" and not "a". A negative byte is
            // printed as its unsigned value, so -1 gives "ff".
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    /** The amount dialog once get_konfirmasi_topup.php has found no open top-up (submit armed). */
    private static TopUpAmountFragment amountDialog(FragmentActivity a) throws Exception {
        // Both checks are needed, because the fragment can be attached before its submit listener
        // is set. A click before then would do nothing.
        ShopTesting.waitFor("the top-up amount dialog", () -> a.getSupportFragmentManager().findFragmentByTag("topup") instanceof TopUpAmountFragment
                && ((TopUpAmountFragment) a.getSupportFragmentManager().findFragmentByTag("topup")).submitButton.hasOnClickListeners());
        return (TopUpAmountFragment) a.getSupportFragmentManager().findFragmentByTag("topup");
    }

    private static TopUpConfirmationFragment confirmation(FragmentActivity a) throws Exception {
        // A non-null accounts field is taken as the sign that the transfer details have loaded.
        // Only then are totalAmountText and the buttons checked.
        ShopTesting.waitFor("the transfer details", () -> a.getSupportFragmentManager().findFragmentByTag("konfirmasi_topup") != null
                && ((TopUpConfirmationFragment) a.getSupportFragmentManager().findFragmentByTag("konfirmasi_topup")).accounts != null);
        return (TopUpConfirmationFragment) a.getSupportFragmentManager().findFragmentByTag("konfirmasi_topup");
    }

    private static AlertDialog latestAlert() {
        // Casts the most recent Robolectric dialog. It throws ClassCastException when that dialog
        // is not an androidx AlertDialog, and callers press its buttons straight away.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Runs the activity through setup() to the resumed, visible state. The tipe extra picks which
     * balance view it shows, such as "riwayat_topup", "catatan_saldo" or "withdraw".
     */
    private SaldoHistorySingleActivity balanceScreen(String tipe) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaldoHistorySingleActivity.class).putExtra("tipe", tipe);
        return Robolectric.buildActivity(SaldoHistorySingleActivity.class, intent).setup().get();
    }

    /**
     * Drains the started-intent queue, through repeated waitFor polls, until an intent targets
     * screen. Intents for other screens are consumed and lost. found is a one-element array so the
     * lambda can write to it. For example, with a login intent queued ahead of an
     * OverrideTopUpActivity intent, the first is skipped and the second returned.
     */
    private static Intent started(FragmentActivity from, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        ShopTesting.waitFor(screen.getSimpleName(), () -> {
            // The loop also stops once found[0] is set, so intents queued after the match stay for
            // later callers.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    // ---- J56: top-up

    @Test
    public void topUpFromTheBalanceTileIsPendingWithItsUniqueCodeAndTheProofMakesItWait() throws Exception {
        // Starts from the dashboard so that the balance tile's own click path opens the amount
        // dialog, rather than a direct AppHelper.startTopup call.
        Dashboard_New d = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        View tile = d.findViewById(R.id.isi_saldo);
        // The tile is wired asynchronously, so a click made earlier would be ignored.
        ShopTesting.waitFor("the balance tile", tile::hasOnClickListeners);
        tile.performClick();
        TopUpAmountFragment amount = amountDialog(d);
        amount.amountInput.setText("50000");
        amount.submitButton.performClick();

        TopUpConfirmationFragment conf = confirmation(d);
        JSONObject t = lastTopup();
        assertEquals("pending", t.optString("status"));
        assertEquals(50000, t.optInt("jumlah_topup"));
        // The transfer total adds the server's unique code to the amount. With kode_unik 123, for
        // example, the screen must show formatRupiah("50123").
        int total = 50000 + t.optInt("kode_unik");
        assertEquals(AppHelper.formatRupiah(String.valueOf(total)), conf.totalAmountText.getText().toString());

        // The next button is pressed before the proof fields are filled. The proof submit button
        // is then looked up inside conf.dialog.
        conf.nextButton.performClick();
        conf.senderNameInput.setText("Budi Santoso");
        conf.destinationBankInput.setText("BCA");   // asked for when the shop has more than one account
        conf.proofImage.performClick();
        // Answers the image picker that the proof click opened, and returns the bytes it supplied
        // so they can be compared with the uploaded file.
        byte[] photo = ShopTesting.pickPhoto(d);
        conf.dialog.findViewById(R.id.topup_proof_submit_button).performClick();
        // The status moves from pending to menunggu once the proof is sent, while the balance
        // stays at the seed 100000.
        ShopTesting.waitForServer(server, "the confirmed transfer", () -> lastTopup().optString("status").equals("menunggu"));
        assertEquals("Budi Santoso", lastTopup().optString("pengirim"));
        // the upload host's link is https (the fragment keeps no other) and serves the photo
        assertArrayEquals(photo, ShopTesting.download(lastTopup().optString("bukti")));
        assertEquals(100000, budi().optInt("saldo"));   // only the shop credits it
    }

    @Test
    public void shopsTopUpPageSendsTheChosenAmount() throws Exception {
        // Turns on the shop's own top-up page. openApp runs again after the change so that the app
        // picks up the new setting before startTopup chooses a screen.
        server.shop().setting().optJSONObject("setting_aplikasi").put("override_topupsaldo", true);
        ShopTesting.openApp();
        SaldoHistorySingleActivity a = balanceScreen("riwayat_topup");
        // With override_topupsaldo on, the "topup" tag holds a TopUpFragment web page instead of
        // the amount dialog.
        AppHelper.startTopup(a, a.getSupportFragmentManager(), false);
        ShopTesting.waitFor("the shop's top-up page", () -> a.getSupportFragmentManager().findFragmentByTag("topup") instanceof app.checkout3.TopUpFragment
                && shadowOf(((app.checkout3.TopUpFragment) a.getSupportFragmentManager().findFragmentByTag("topup")).webView).getLastLoadDataWithBaseURL() != null);
        app.checkout3.TopUpFragment page = (app.checkout3.TopUpFragment) a.getSupportFragmentManager().findFragmentByTag("topup");
        WebView web = page.webView;
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("[\"20000\",\"50000\""));   // {{json_nominal}}
        String base = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
        page.webClient.shouldOverrideUrlLoading(web, base + (base.endsWith("/") ? "" : "/") + "start_topup?jumlah_topup=75000");
        ShopTesting.waitFor("the top-up request", () -> lastTopup().optString("status").equals("pending"));
        assertEquals(75000, lastTopup().optInt("jumlah_topup"));
    }

    // ---- J57: balance screens and withdrawal

    /** The withdraw form, once it shows. */
    private static WithdrawFragment withdrawForm(androidx.fragment.app.FragmentActivity a) throws Exception {
        // Finds the form by tag only. The cast fails if another fragment type holds the "withdraw"
        // tag.
        ShopTesting.waitFor("the withdraw form", () -> a.getSupportFragmentManager().findFragmentByTag("withdraw") != null);
        return (WithdrawFragment) a.getSupportFragmentManager().findFragmentByTag("withdraw");
    }

    /** Fills the withdraw form with an amount and a bank account, and sends it. */
    private static void submitWithdrawal(androidx.fragment.app.FragmentActivity a, String amount) throws Exception {
        WithdrawFragment form = withdrawForm(a);
        form.amountInput.setText(amount);
        form.bankNameInput.setText("BCA a.n. Budi Santoso");
        form.accountNumberInput.setText("9876543210");
        // The submit opens an AlertDialog, and callers must press its positive button before the
        // PIN keypad shows.
        form.submitButton.performClick();
    }

    private static void typePin(androidx.fragment.app.FragmentActivity a, String digits) throws Exception {
        ShopTesting.waitFor("the PIN keypad", () -> a.getSupportFragmentManager().findFragmentByTag("pin") != null);
        PinDialogFragment pin = (PinDialogFragment) a.getSupportFragmentManager().findFragmentByTag("pin");
        for (char c : digits.toCharArray()) {
            // Every character must be a digit from 0 to 9. Any other character indexes outside
            // DIGITS and throws ArrayIndexOutOfBoundsException.
            pin.getView().findViewById(DIGITS[c - '0']).performClick();
        }
    }

    @Test
    public void withdrawalAsksForThePinThenLowersTheBalance() throws Exception {
        // The stored pin is the hash of 135790, while typePin enters the plain digits.
        budi().put("pin", sha256("135790"));
        // KostumPage action 22 ("cairkan saldo") opens the balance screen with the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaldoHistoryActivity.class).putExtra("cairkan", 1);
        SaldoHistoryActivity a = Robolectric.buildActivity(SaldoHistoryActivity.class, intent).setup().get();
        submitWithdrawal(a, "30000");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Lanjutkan"
        typePin(a, "135790");
        // Waits on the balance itself, so the row checks below run only after the withdrawal has
        // been recorded.
        ShopTesting.waitForServer(server, "the withdrawal", () -> budi().optInt("saldo") == 70000);
        JSONObject w = server.shop().find("penarikan", "id_user", "1");
        assertEquals("9876543210", w.optString("nomor"));
        assertEquals("menunggu", w.optString("status"));
        JSONArray lines = server.shop().table("riwayat_saldo");
        // The newest riwayat_saldo row is the array's last element, and a withdrawal is stored as
        // a negative amount.
        assertEquals(-30000, lines.getJSONObject(lines.length() - 1).optInt("jumlah"));
    }

    @Test
    public void aPagesRefreshSaldoLinkShowsTheLatestBalanceOnThePage() throws Exception {
        // The server balance becomes 250000, while the app still holds the 100000 it saved at
        // openApp. The page therefore shows the old value until the refresh link fetches the new
        // one.
        budi().put("saldo", 250000);
        server.shop().find("halaman", "id_page", "1").put("isi_page", "<p>Saldo: {{total_saldo}}</p>");
        KostumPage page = Robolectric.buildActivity(KostumPage.class, new Intent().putExtra("id_page", "1")).setup().get();
        ShopTesting.waitFor("the page", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Rp100.000"));
        // A true return means the app handles refresh_saldo itself instead of letting the WebView
        // load that URL.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl() + "/refresh_saldo"));
        ShopTesting.waitFor("the page with the new balance", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Rp250.000"));
        // The progress dialog shown during the refresh must be dismissed once the page has
        // reloaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefreshSaldoLinkWhoseRequestFailsClosesItsProgressDialog() throws Exception {
        KostumPage page = Robolectric.buildActivity(KostumPage.class, new Intent().putExtra("id_page", "1")).setup().get();
        ShopTesting.waitFor("the page", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        // Stopping the server only after the page has loaded makes the refresh request the one
        // that fails.
        server.stop();
        page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl() + "/refresh_saldo");
        // Checked straight after the call, before the looper has run the failed request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShopTesting.waitFor("the failed request", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void balanceNotesListEveryChangeWithTheBalanceAfterIt() throws Exception {
        SaldoHistorySingleActivity a = balanceScreen("catatan_saldo");
        ShopTesting.waitFor("the notes", () -> a.noteAdapter != null);
        // Measures and lays out the list by hand at 1080x1920 so that it binds rows. Without a
        // layout pass, ShopTesting.texts would find no row text.
        a.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        a.list.layout(0, 0, 1080, 1920);
        List<String> texts = ShopTesting.texts(a.list);
        assertTrue(texts.toString(), texts.contains("Pembayaran 240201001"));
        // Debits are shown with a minus sign and a space before the amount.
        assertTrue(texts.toString(), texts.contains("- Rp50.000"));
        assertTrue(texts.toString(), texts.contains("Topup #1"));
    }

    // ---- J38: the gateway page

    @Test
    public void gatewayTopUpOpensItsPageAndCanBeCancelled() throws Exception {
        // topup_gateway sits at the top level of the settings, while override_topupsaldo sits
        // under setting_aplikasi.
        server.shop().setting().put("topup_gateway", true);
        SaldoHistorySingleActivity a = balanceScreen("riwayat_topup");
        a.findViewById(R.id.saldoTopup).performClick();
        TopUpAmountFragment amount = amountDialog(a);
        amount.amountInput.setText("50000");
        amount.submitButton.performClick();
        // With the gateway on, the amount leads to OverrideTopUpActivity with is_transaction true
        // rather than to the transfer confirmation.
        Intent intent = started(a, OverrideTopUpActivity.class);
        assertTrue(intent.getBooleanExtra("is_transaction", false));

        // Robolectric only records started activities, so the captured intent is used to build the
        // gateway page by hand.
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class, intent).setup().get();
        ShopTesting.waitFor("the gateway page", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Virtual account"));
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://localhost:8089/?batalkan_topup=true");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Batalkan TopUp"
        ShopTesting.waitFor("the cancelled top-up", page::isFinishing);
        // Cancelling marks the top-up batal and leaves the seed balance of 100000 as it was.
        assertEquals("batal", lastTopup().optString("status"));
        assertEquals(100000, budi().optInt("saldo"));
    }

    // ---- rules and error paths

    @Test
    public void aGatewayTopUpBelowTheGatewaysMinimumFallsBackToATransfer() throws Exception {
        server.shop().setting().put("topup_gateway", true);
        SaldoHistorySingleActivity a = balanceScreen("riwayat_topup");
        // At 5000 the gateway page falls back to the transfer confirmation inside
        // OverrideTopUpActivity. The total shown is the bare 5000, with no unique code added.
        AppHelper.startTopup(a, a.getSupportFragmentManager(), false);
        TopUpAmountFragment amount = amountDialog(a);
        amount.amountInput.setText("5000");
        amount.submitButton.performClick();
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class, started(a, OverrideTopUpActivity.class)).setup().get();
        TopUpConfirmationFragment conf = confirmation(page);
        assertEquals(AppHelper.formatRupiah("5000"), conf.totalAmountText.getText().toString());
    }

    @Test
    public void anotherTopUpIsRefusedWhileTheShopChecksTheLastOne() throws Exception {
        // A top-up still awaiting the shop's check. With the seed's own top-up the table then
        // holds two rows, and the refusal must not add a third.
        JSONObject waiting = new JSONObject().put("id_topup", "9").put("id_user", "1").put("jumlah_topup", 20000)
                .put("kode_unik", 5).put("status", "menunggu");
        server.shop().table("topup").put(waiting);
        SaldoHistorySingleActivity a = balanceScreen("riwayat_topup");
        AppHelper.startTopup(a, a.getSupportFragmentManager(), false);
        ShopTesting.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Searches the texts of all views in the dialog for part of the refusal message.
        assertTrue(ShopTesting.texts(latestAlert().getWindow().getDecorView()).toString().contains("setelah kami memproses permintaan anda sebelumnya"));
        assertEquals(2, topups().size());
    }

    @Test
    public void cancellingThePendingAmountLetsTheUserPickAnother() throws Exception {
        SaldoHistorySingleActivity a = balanceScreen("riwayat_topup");
        AppHelper.startTopup(a, a.getSupportFragmentManager(), false);
        TopUpAmountFragment amount = amountDialog(a);
        amount.amountInput.setText("40000");
        amount.submitButton.performClick();
        TopUpConfirmationFragment conf = confirmation(a);
        // retryButton sets the pending top-up to batal and brings the amount dialog back as a new
        // fragment instance, which is why identity is compared.
        conf.retryButton.performClick();
        ShopTesting.waitFor("the cancelled amount", () -> lastTopup().optString("status").equals("batal"));
        TopUpAmountFragment again = amountDialog(a);
        assertTrue(again != amount);
    }

    @Test
    public void aWrongPinLeavesTheBalanceAlone() throws Exception {
        budi().put("pin", sha256("135790"));
        // This time the form is reached through the withdraw view's button rather than the cairkan
        // extra.
        SaldoHistorySingleActivity a = balanceScreen("withdraw");
        a.findViewById(R.id.saldoWithdraw).performClick();
        submitWithdrawal(a, "30000");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        typePin(a, "111111");
        // pin_try counts wrong PINs on the server. idle then lets any follow-up work finish before
        // the balance and the penarikan table are checked.
        ShopTesting.waitFor("the refused PIN", () -> budi().optInt("pin_try") == 1);
        ShopTesting.idle();
        assertEquals(100000, budi().optInt("saldo"));
        assertEquals(0, server.shop().table("penarikan").length());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsStoppedOnTheForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaldoHistoryActivity.class).putExtra("cairkan", 1);
        SaldoHistoryActivity a = Robolectric.buildActivity(SaldoHistoryActivity.class, intent).setup().get();
        WithdrawFragment form = withdrawForm(a);
        form.amountInput.setText("150000");
        // The error appears as the text changes, with no submit. 150000 exceeds the seed balance
        // of 100000, and the submit button is hidden as well.
        assertEquals("Jumlah penarikan melebihi saldo anda", String.valueOf(((EditText) form.amountInput).getError()));
        assertFalse(form.submitButton.isShown());
    }
}
