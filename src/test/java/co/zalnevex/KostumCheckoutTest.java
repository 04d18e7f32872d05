/*
 * Exercises the checkout that renders the shop's HTML template in a WebView, against a ShopServer
 * started before each test and stopped after it. Each test turns on override_checkout, signs in
 * the seed user and opens the checkout for a product, variant and quantity. It then acts by
 * following the template's links through the page's WebViewClient, by clicking in the native
 * dialogs those links open, and by waiting until the page is loaded again. Assertions read the
 * last HTML given to the WebView, the activity started next and rows in the server's tables such
 * as transaksi, antrian_bulk and the user's saldo. Cases cover couriers, vouchers, PIN entry,
 * transfer, gateway and COD payment, address changes, bulk queues and digital bills.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.PaymentMethodDialog;
import app.pin.PinDialogFragment;
import app.util3.AppHelper;
import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/** The checkout on the shop's HTML template (override_checkout): its links are followed as taps would. */
@RunWith(RobolectricTestRunner.class)
public class KostumCheckoutTest {

    /**
     * The server each test reads and edits directly; the test user's saldo starts at 100000, as
     * the balance checks below show.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void checkingOutOnTheTemplateMakesTheOrder() throws Exception {
        // Kaos Polos, variant Putih L (55000, 200 g), one of them.
        KostumHalamanTransaksi page = open("1", "12", "1");
        // The template prints the product name followed by its variant.
        assertTrue(html(page).contains("Kaos Polos Putih L"));
        chooseCourier(page, "JNE REG");
        // The dropship link opens a native dialog; submitting it reloads the page, which
        // reloadAfter waits for.
        tap(page, "Isi dropship");
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.dropship_nama_pengirim)).setText("Toko Ani");
        ((EditText) form.findViewById(R.id.dropship_nomor_pengirim)).setText("0811111");
        reloadAfter(page, () -> form.findViewById(R.id.dropship_isi_btn).performClick());
        choosePayment(page, "Saldo");
        // The page total must match the order total the server records below.
        assertTrue(html(page).contains("Total 63000"));

        tap(page, "Bayar sekarang");
        // The first order each test makes is expected under payment number 1003.
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 55000 plus JNE REG inside Bandung (one kilogram, 8000), paid from the balance.
        assertEquals(63000, order.optInt("total"));
        assertEquals("JNE REG", order.optString("ekspedisi"));
        assertTrue(order.optString("data_dropship").contains("Toko Ani"));
        // 100000 less the 63000 total leaves 37000.
        assertEquals(37000, server.shop().user("1").optInt("saldo"));
        // The second variant entry of product 1 is expected to hold 19 after one unit is sold.
        assertEquals(19, server.shop().product("1").optJSONArray("varian").optJSONObject(1).optInt("stok_varian"));
        // The page finishes once the order is made, and only then is the result screen's intent
        // read.
        ShopTesting.waitFor("the result screen", page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("1003", next.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void aVoucherIsCheckedAgainstTheShopsVouchers() throws Exception {
        // Kemeja Flanel, 120000: HEMAT10 takes 10%, at most 20000.
        KostumHalamanTransaksi page = open("2", "", "1");
        // An unknown code is refused with a toast; no reload is awaited, so the total is read from
        // the same HTML as before.
        enterVoucher(page, "SALAH1");
        ShopTesting.waitFor("the refusal", () -> "Kode Voucher tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(html(page).contains("Total 120000"));

        // HEMAT10 on 120000: 10% is 12000, below the 20000 cap, so the total becomes 108000.
        reloadAfter(page, () -> enterVoucher(page, "HEMAT10"));
        assertTrue(html(page).contains("Voucher: HEMAT10 -12000"));
        assertTrue(html(page).contains("Total 108000"));
    }

    @Test
    public void changingTheCourierChangesTheTotal() throws Exception {
        KostumHalamanTransaksi page = open("2", "", "1");
        chooseCourier(page, "JNE REG");
        // 120000 plus 8000 for JNE REG.
        assertTrue(html(page).contains("Total 128000"));
        chooseCourier(page, "JNE YES");
        // 135000 less 120000 gives JNE YES a rate of 15000; the courier is replaced, not added.
        assertTrue(html(page).contains("Total 135000"));
    }

    @Test
    public void aUserWithAPinMustEnterItBeforeTheOrderIsTaken() throws Exception {
        // Stores the PIN as the server keeps it, a hex SHA-256 digest, so the checkout asks for
        // the PIN before taking the order.
        server.shop().user("1").put("pin", sha256("135790"));
        KostumHalamanTransaksi page = open("1", "12", "1");
        chooseCourier(page, "JNE REG");
        choosePayment(page, "Saldo");
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the PIN keypad", () -> page.getSupportFragmentManager().findFragmentByTag("pin") != null);
        PinDialogFragment pin = (PinDialogFragment) page.getSupportFragmentManager().findFragmentByTag("pin");
        type(pin, "000000");
        // A wrong PIN counts the first of three tries and no order is made.
        ShopTesting.waitFor("the refusal", () -> pin.messageText.getText().toString().startsWith("PIN yang anda masukkan salah (1/3)"));
        assertNull(server.shop().find("transaksi", "nomor_pembayaran", "1003"));

        // The correct PIN on the same keypad goes on to make the order at the same 63000 as
        // without a PIN.
        type(pin, "135790");
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        assertEquals(63000, server.shop().find("transaksi", "nomor_pembayaran", "1003").optInt("total"));
    }

    @Test
    public void payingByTransferLeavesTheOrderPendingAndShowsTheAccountToPayInto() throws Exception {
        KostumHalamanTransaksi page = open("2", "", "1");
        chooseCourier(page, "JNE REG");
        choosePayment(page, "BCA");
        assertTrue(html(page).contains("Pembayaran: Transfer BCA"));
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the result screen", page::isFinishing);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // A transfer leaves the order pending on account BCA, and the balance stays at 100000.
        assertEquals("pending", order.optString("status_bayar"));
        assertEquals("BCA", order.optString("rekening"));
        assertEquals(100000, server.shop().user("1").optInt("saldo"));

        Intent next = shadowOf(page).getNextStartedActivity();
        // The result screen is built from the intent the checkout started; it fetches the payment
        // data itself, so the test waits for rekening_arr.
        Transaksi_Dibuat result = Robolectric.buildActivity(Transaksi_Dibuat.class, next).setup().get();
        ShopTesting.waitFor("the payment data", () -> result.rekening_arr != null);
        // 120000 plus 8000 shipping, formatted with a dot for thousands.
        assertEquals("Rp128.000", result.total_bayar.getText().toString());
        assertEquals("BCA", result.nama_bank_text.getText().toString());
    }

    @Test
    public void payingOnTheShopsGatewayOpensTheGatewayPage() throws Exception {
        KostumHalamanTransaksi page = open("2", "", "1");
        chooseCourier(page, "JNE REG");
        choosePayment(page, "Bayar Online (Virtual Account, QRIS)");
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the gateway page", page::isFinishing);
        // A gateway payment finishes the checkout and starts OverrideTransaksi.
        assertEquals(OverrideTransaksi.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1600dp") // COD comes last in the courier list: a screen tall enough to show it
    public void cashOnDeliveryOnTheTemplateMakesAnUnpaidOrderAndOpensTheCodPage() throws Exception {
        KostumHalamanTransaksi page = open("2", "", "1");
        // Choosing the COD courier also sets the payment to Cash On Delivery, as the next check
        // expects.
        chooseCourier(page, "COD MANUAL");
        assertTrue(html(page).contains("Pembayaran: Cash On Delivery (COD)"));
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the COD page", page::isFinishing);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // The shop confirms the shipping of a manual COD order later; nothing is paid yet.
        assertEquals(120000, order.optInt("total"));
        assertEquals("COD MANUAL", order.optString("ekspedisi"));
        // The order's account is recorded as COD.
        assertEquals("COD", order.optString("rekening"));
        assertEquals("pending", order.optString("status_bayar"));
        // The COD page is told the COD type through the extra tipe_cod.
        assertEquals("manual", shadowOf(page).getNextStartedActivity().getStringExtra("tipe_cod"));
    }

    @Test
    public void anotherAddressRecomputesTheShipping() throws Exception {
        // A second address for user 1, so the address list shows two rows.
        server.shop().table("alamat").put(new JSONObject().put("id_alamat", "9").put("id_user", "1").put("nama_penerima", "Budi Santoso")
                .put("alamat_lengkap", "Jl. Wijaya 5").put("kecamatan", "Kebayoran Baru").put("kota", "Jakarta Selatan")
                .put("provinsi", "DKI Jakarta").put("nomor_destinasi", "211").put("default_ekspedisi", 0));
        KostumHalamanTransaksi page = open("2", "", "1");
        tap(page, "Ubah alamat");
        // The intent started for a result is reused both to build the address screen and to hand
        // its result back.
        Intent toAddresses = shadowOf(page).getNextStartedActivityForResult().intent;
        AlamatSaya addresses = Robolectric.buildActivity(AlamatSaya.class, toAddresses).setup().get();
        RecyclerView list = addresses.findViewById(R.id.my_recycler_view);
        ShopTesting.waitFor("the addresses", () -> list.getChildCount() == 2);
        // Row 1 is the added Jakarta address; its button chooses it and finishes the address
        // screen.
        list.getChildAt(1).findViewById(R.id.open_wholesale_button).performClick();
        ShopTesting.waitFor("the chosen address", addresses::isFinishing);
        // Passing the address screen's result code and intent to the checkout makes it load again
        // with the new address.
        reloadAfter(page, () -> shadowOf(page).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent()));
        assertTrue(html(page).contains("Jl. Wijaya 5, Kebayoran Baru, Jakarta Selatan"));
        // JNE REG from Bandung to Jakarta: the national rate, 20000 for the kilogram.
        chooseCourier(page, "JNE REG");
        // 120000 plus 20000 gives 140000.
        assertTrue(html(page).contains("Total 140000"));
    }

    @Test
    public void aBuyerWithoutAnAddressAddsOneAndComesBackToTheCheckout() throws Exception {
        Intent intent = checkoutIntent("2", "", "1");
        // The user's address row is removed before the page opens, leaving none, and kept to be
        // put back later.
        JSONObject home = server.shop().find("alamat", "id_user", "1");
        server.shop().remove("alamat", home);
        KostumHalamanTransaksi page = Robolectric.buildActivity(KostumHalamanTransaksi.class, intent).setup().get();
        // With no address the checkout starts the address screen for a result and stays open.
        ShopTesting.waitFor("the address screen", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertFalse(page.isFinishing());
        Intent toAddresses = shadowOf(page).getNextStartedActivityForResult().intent;
        AlamatSaya addresses = Robolectric.buildActivity(AlamatSaya.class, toAddresses).setup().get();
        addresses.fab.performClick();
        // The new-address form saves the address (AccountTest) and reports back.
        server.shop().table("alamat").put(home);
        // The form reports OK to the address screen, which then sets its own result.
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(page).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The checkout loads its HTML only after the address result comes back.
        ShopTesting.waitFor("the checkout page", () -> html(page) != null);
        assertTrue(html(page).contains("Jl. Dago No. 10"));
    }

    @Test
    public void aBulkCheckoutQueuesOneOrderPerNote() throws Exception {
        // Keripik Singkong (15000) for two target numbers.
        Intent intent = checkoutIntent("3", "", "1").putStringArrayListExtra("list_bulk", new ArrayList<>(Arrays.asList("081211110001", "081211110002")));
        KostumHalamanTransaksi page = open(intent);
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the queue screen", page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BulkTransaksiActivity.class.getName(), next.getComponent().getClassName());
        // All queue rows sharing the uuid of the started queue screen: one per number.
        List<JSONObject> rows = server.shop().all("antrian_bulk", "uuid_bulk_code", next.getStringExtra("uuid"));
        assertEquals(2, rows.size());
        // Each row costs the product's own 15000.
        assertEquals(15000, rows.get(1).optInt("total_bayar"));

        BulkTransaksiActivity queue = Robolectric.buildActivity(BulkTransaksiActivity.class, next).setup().get();
        ShopTesting.waitFor("the queue", () -> queue.recyclerView.getAdapter() != null);
        assertTrue(rows(queue.recyclerView).containsAll(Arrays.asList("081211110001", "081211110002")));
    }

    @Test
    public void aPostpaidBillIsLookedUpByTheCustomerNumberBeforePaying() throws Exception {
        // setting_barang holds a JSON string; is_pasca makes product 3 a postpaid bill looked up
        // by the catatan number.
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"is_pasca\":true}}");
        KostumHalamanTransaksi unknown = open(checkoutIntent("3", "", "1").putExtra("catatan", "539999999999"));
        tap(unknown, "Bayar sekarang");
        ShopTesting.waitFor("the refusal", () -> unknown.webViewClient.statusText.getText().toString().startsWith("Nomor pelanggan tidak ditemukan"));
        // The refused page is finished so the next one opens on its own.
        unknown.finish();

        // Bill 85000 plus the admin fee 2500.
        KostumHalamanTransaksi page = open(checkoutIntent("3", "", "1").putExtra("catatan", "530000000001"));
        // The first tap looks the bill up and loads the page again with its amount; the second tap
        // pays.
        reloadAfter(page, () -> tap(page, "Bayar sekarang"));
        assertTrue(html(page).contains("Total 87500"));
        choosePayment(page, "Saldo");
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        assertEquals(87500, server.shop().find("transaksi", "nomor_pembayaran", "1003").optInt("total"));
        // 100000 less 87500 leaves 12500.
        assertEquals(12500, server.shop().user("1").optInt("saldo"));
        // The bill row records the payment number of the order that paid it.
        assertEquals("1003", server.shop().find("tagihan_pelanggan", "nomor_pelanggan", "530000000001").optString("dibayar"));
    }

    @Test
    public void aPrepaidPlnTokenIsOrderedOnceItsMeterNumberIsChecked() throws Exception {
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"is_pln_pra\":true}}");
        KostumHalamanTransaksi unknown = open(checkoutIntent("3", "", "1").putExtra("catatan", "14999999999"));
        tap(unknown, "Bayar sekarang");
        ShopTesting.waitFor("the refusal", () -> unknown.webViewClient.statusText.getText().toString().startsWith("Nomor meter/ID pelanggan PLN tidak ditemukan"));
        unknown.finish();

        // The page checks the meter number by itself and loads again, once.
        KostumHalamanTransaksi page = open(checkoutIntent("3", "", "1").putExtra("catatan", "14123456789"));
        // The flag is_pascabayar turns false once the page has checked the meter number.
        ShopTesting.waitFor("the checked meter", () -> !page.getCheckoutFlag("is_pascabayar"));
        ShadowWebView.LoadDataWithBaseURL checked = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // About half a second, 25 rounds of 20 ms with idling, gives any second reload time to
        // happen.
        for (int i = 0; i < 25; i++) {
            ShopTesting.idle();
            Thread.sleep(20);
        }
        // The same object must still be the last load; each loadDataWithBaseURL records a new one,
        // so any reload would fail this check.
        assertSame(checked, shadowOf(page.webView).getLastLoadDataWithBaseURL());
        choosePayment(page, "Saldo");
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        assertEquals(15000, order.optInt("total"));
        assertEquals("14123456789", order.optJSONArray("barang").optJSONObject(0).optString("catatan"));
        // 100000 less 15000 leaves 85000.
        assertEquals(85000, server.shop().user("1").optInt("saldo"));
    }

    @Test
    public void aFreeAmountTopUpChargesTheNominalTheProductPageGave() throws Exception {
        // A free top-up between 10000 and 500000; the 50000 below falls inside that range.
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"is_emoney_bebas\":true,\"is_emoney_bebas_min\":10000,\"is_emoney_bebas_max\":500000}}");
        // The amount comes from the nominal extra rather than from a product price.
        KostumHalamanTransaksi page = open(checkoutIntent("3", "", "1").putExtra("catatan", "081211112222").putExtra("nominal", "50000"));
        ShopTesting.waitFor("the amount", () -> html(page).contains("Total 50000"));
        choosePayment(page, "Saldo");
        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        assertEquals(50000, server.shop().find("transaksi", "nomor_pembayaran", "1003").optInt("total"));
        // 100000 less 50000 leaves 50000.
        assertEquals(50000, server.shop().user("1").optInt("saldo"));
    }

    // ---- helpers

    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** The checkout intent of the product page for the signed-in seed user, with override_checkout on. */
    private Intent checkoutIntent(String idBarang, String varian, String jumlah) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShopTesting.signInSeedUser();
        // The setting is changed on the server before openApp, so what the app loads includes
        // override_checkout.
        server.shop().setting().optJSONObject("setting_aplikasi").put("override_checkout", true);
        ShopTesting.openApp();
        // catatan starts empty; callers that call putExtra on the result again replace it, since a
        // later putExtra overwrites the same key.
        return AppHelper.getCheckoutIntent(app, true).putExtra("id_barang", idBarang).putExtra("jumlah_item", jumlah)
                .putExtra("catatan", "").putExtra("varian", varian);
    }

    private KostumHalamanTransaksi open(String idBarang, String varian, String jumlah) throws Exception {
        return open(checkoutIntent(idBarang, varian, jumlah));
    }

    private KostumHalamanTransaksi open(Intent intent) throws Exception {
        // setup() runs create, start and resume before the test waits for the first HTML.
        KostumHalamanTransaksi page = Robolectric.buildActivity(KostumHalamanTransaksi.class, intent).setup().get();
        ShopTesting.waitFor("the checkout page", () -> html(page) != null);
        return page;
    }

    private static String html(KostumHalamanTransaksi page) {
        // null before the first load; otherwise the HTML passed to the latest loadDataWithBaseURL.
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        return last == null ? null : last.data;
    }

    /** Follows the template's link with this text, resolved against the page's base URL. */
    private static void tap(KostumHalamanTransaksi page, String label) {
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // Matches an anchor whose text is exactly the label, with Pattern.quote making the label's
        // characters literal; the first such link wins.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(label) + "</a>").matcher(last.data);
        // The label is the failure message when the page has no such link.
        assertTrue(label, m.find());
        // URI.resolve joins a relative href to the page's base URL, and the result goes to
        // shouldOverrideUrlLoading just as a tap on the link would.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, URI.create(last.baseUrl).resolve(m.group(1)).toString());
        // Runs the work the link queued, such as showing a dialog or fragment.
        ShopTesting.idle();
    }

    /** Runs the action and waits until the page has been loaded again from the server. */
    private static void reloadAfter(KostumHalamanTransaksi page, Runnable action) throws InterruptedException {
        // Taken before the action so a reload during the action is not missed; the check uses
        // identity, so even identical HTML counts as a new load.
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        action.run();
        ShopTesting.waitFor("the page again", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != before);
    }

    private static DialogFragment dialog(KostumHalamanTransaksi page) {
        // The courier and payment dialogs are both found under the tag pilih_ongkir.
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("pilih_ongkir");
    }

    private static void chooseCourier(KostumHalamanTransaksi page, String service) throws InterruptedException {
        tap(page, "Pilih kurir");
        // The courier options are searched under the dialog's decor view.
        View list = dialog(page).getDialog().getWindow().getDecorView();
        reloadAfter(page, () -> clickText(list, service));
    }

    /** Picks the payment method (or the bank account) with this text in the payment dialog and confirms it. */
    private static void choosePayment(KostumHalamanTransaksi page, String text) throws InterruptedException {
        tap(page, "Pilih metode bayar");
        PaymentMethodDialog methods = (PaymentMethodDialog) dialog(page);
        // Clicking a method only selects it; the confirm button applies it and triggers the
        // reload.
        clickText(methods.getDialog().getWindow().getDecorView(), text);
        reloadAfter(page, () -> methods.confirmButton.performClick());
    }

    private static void type(PinDialogFragment pin, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character must be a digit 0 to 9, the range DIGITS covers.
            pin.getView().findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /**
     * Same layout pass as in the other tests, so the RecyclerView binds the rows that fit a 1080
     * by 1920 screen.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ShopTesting.texts(list);
    }

    /** How the server keeps PINs. */
    private static String sha256(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a 64-character
        // string.
        for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    private static void enterVoucher(KostumHalamanTransaksi page, String code) {
        tap(page, "Pakai voucher");
        // The voucher link is expected to show a dialog, taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.kostum_voucher_tukar_field)).setText(code);
        dialog.findViewById(R.id.kostum_voucher_tanya_button).performClick();
    }

    /** Clicks the nearest clickable view holding a text view with this text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue(text, v != null);
        // A text view in a row usually has no listener of its own, so the climb goes up to the row
        // or button that handles the click.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match found is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
