/*
 * Exercises the account settings flows end to end against a local shop server that is started
 * before each test and stopped after it. The flows are creating, changing, deleting and entering a
 * PIN, locking after wrong PINs, changing and resetting a password, logging out, resending
 * verification mail, onboarding, and reporting the app. Tests drive real activities and fragments
 * through Robolectric, then poll with ShopTesting.waitFor until the views or the server's stored
 * records show the result. The helpers share the server field: budi reads user 1, sha256
 * reproduces the stored hash format, and pinDialog, type and started wrap the common waits and
 * taps.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import app.pin.PinOptionsFragment;

import co.zalnevex.AKUN.LaporkanAplikasi;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Keypad button ids indexed by digit value, so DIGITS[c - '0'] turns a typed character into
     * its button; '7' gives index 7 and R.id.button7.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test keeps one test's edits to users, settings and tables from
        // leaking into the next.
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /**
     * Looked up on each call rather than kept, so a wait that polls it checks the shop data again
     * every time.
     */
    private JSONObject budi() {
        return server.shop().user("1");
    }

    /** How the server keeps passwords and PINs. */
    private static String sha256(String text) {
        try {
            StringBuilder b = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 64 characters in all; %02x
            // keeps the leading zero, so byte 0x0a becomes "0a" and not "a".
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256; wrapping the checked exception lets
            // callers use the helper inside lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static PinDialogFragment pinDialog(FragmentActivity a) throws Exception {
        // The keypad is added through the fragment manager under the tag "pin" and does not appear
        // at once, so the lookup is polled until it does.
        ShopTesting.waitFor("the PIN keypad", () -> a.getSupportFragmentManager().findFragmentByTag("pin") != null);
        return (PinDialogFragment) a.getSupportFragmentManager().findFragmentByTag("pin");
    }

    private static void type(PinDialogFragment pin, String digits) {
        for (char c : digits.toCharArray()) {
            // Only the characters 0 to 9 map into DIGITS; any other character gives an index
            // outside the array and throws.
            pin.getView().findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /** Waits until the activity has started the screen (other starts, e.g. permission requests, are passed over). */
    private static Intent started(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand the matching intent back out, because locals
        // captured by a lambda must be effectively final.
        Intent[] found = new Intent[1];
        ShopTesting.waitFor(screen.getSimpleName(), () -> {
            // Picasso hands its finished fetches to the main thread in 200 ms batches.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            // Started intents are taken one at a time until one names the wanted class; intents
            // taken before it are dropped and cannot be seen by later checks.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static AlertDialog latestAlert() {
        // Casts whatever dialog Robolectric saw last, so a dialog of another type fails with a
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pinCreatedFromSettingsIsStoredOnTheServer() throws Exception {
        ShopTesting.signInSeedUser();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView menu = a.findViewById(R.id.menuList);
        menu.performItemClick(null, 2, 2);   // "Pengaturan PIN"
        // The PIN options fragment is added under the tag setting_pin; for a user with no PIN its
        // first entry must be the create option.
        ShopTesting.waitFor("the PIN options", () -> a.getSupportFragmentManager().findFragmentByTag("setting_pin") != null);
        PinOptionsFragment options = (PinOptionsFragment) a.getSupportFragmentManager().findFragmentByTag("setting_pin");
        assertEquals("Buat PIN", options.optionList.getAdapter().getItem(0).toString());
        options.optionList.performItemClick(null, 0, 0);
        PinDialogFragment pin = pinDialog(a);
        // The new PIN is typed, confirmed with the alert's positive button, then typed again as
        // the repeat; only after the repeat does the test expect the server to store it.
        type(pin, "246810");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Lanjut"
        type(pin, "246810");
        ShopTesting.waitFor("the stored PIN", () -> budi().optString("pin").length() > 0);
        // The server keeps only the hash, so the expected value is computed with the same SHA-256
        // hex encoding.
        assertEquals(sha256("246810"), budi().optString("pin"));
    }

    /** Opens Settings > Pengaturan PIN for a user whose PIN is set, and taps the option at the position. */
    private PinDialogFragment pinOption(int position) throws Exception {
        // Storing the hash of 135790 before sign-in gives the user a PIN, so the options list
        // offers change and delete in place of create.
        budi().put("pin", sha256("135790"));
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListView) a.findViewById(R.id.menuList)).performItemClick(null, 2, 2);
        ShopTesting.waitFor("the PIN options", () -> a.getSupportFragmentManager().findFragmentByTag("setting_pin") != null);
        PinOptionsFragment options = (PinOptionsFragment) a.getSupportFragmentManager().findFragmentByTag("setting_pin");
        // The position picks an entry from that list; the tests use 0 to change and 3 to delete.
        options.optionList.performItemClick(null, position, position);
        return pinDialog(a);
    }

    @Test
    public void changePinChecksTheOldOneFirst() throws Exception {
        PinDialogFragment pin = pinOption(0);   // "Ubah PIN"
        type(pin, "135790");
        // The new digits are typed only after newPinStack is set, so they cannot be taken as the
        // old PIN.
        ShopTesting.waitFor("the new PIN prompt", () -> pin.newPinStack != null);
        type(pin, "112233");
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Lanjut"
        type(pin, "112233");
        // The wait ends only when the stored hash equals that of the new PIN, which shows the
        // change reached the server.
        ShopTesting.waitFor("the changed PIN", () -> budi().optString("pin").equals(sha256("112233")));
    }

    @Test
    public void deletePinNeedsThePin() throws Exception {
        PinDialogFragment pin = pinOption(3);   // "Hapus PIN"
        type(pin, "135790");
        // Deleting must clear the stored hash on the server and also turn the local pin_status
        // flag false; the default of true makes an absent key fail the wait.
        ShopTesting.waitFor("the deleted PIN", () -> budi().optString("pin").isEmpty());
        ShopTesting.waitFor("the status", () -> !RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("pin_status", true));
    }

    @Test
    public void loginWithAPinAsksForItBeforeTheDashboard() throws Exception {
        budi().put("pin", sha256("135790"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in through AuthTest.login against this server; because the user has a PIN, the
        // keypad must appear before any dashboard start.
        AuthTest.login(a, server, "budi@example.com", "rahasia123");
        PinDialogFragment pin = pinDialog(a);
        type(pin, "135790");
        // The login activity finishes only after the PIN is accepted, and the dashboard must be
        // the activity it then started.
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The pass flag must be stored as true; the default of false makes an absent key fail.
        assertTrue(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("isPinLoginHasPassed", false));
    }

    @Test
    public void theShopsWebPinPageUnlocksTheLoginToo() throws Exception {
        budi().put("pin", sha256("135790"));
        // override_input_pin in the shop's app settings moves the PIN step to a web page shown in
        // PinFragment's WebView instead of the keypad dialog.
        server.shop().setting().optJSONObject("setting_aplikasi").put("override_input_pin", true);
        ShopTesting.openApp();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AuthTest.login(a, server, "budi@example.com", "rahasia123");
        ShopTesting.waitFor("the PIN page", () -> a.getSupportFragmentManager().findFragmentByTag("pin") instanceof PinFragment);
        PinFragment pin = (PinFragment) a.getSupportFragmentManager().findFragmentByTag("pin");
        // Submitting is simulated by handing the WebView client a URL under the page's base URL,
        // with the PIN as a query parameter.
        String base = shadowOf(pin.webView).getLastLoadDataWithBaseURL().baseUrl;
        shadowOf(pin.webView).getWebViewClient().shouldOverrideUrlLoading(pin.webView, base + "submit_pin?pin=135790");
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPinIsCountedAndTheThirdLocksItUntilAResetMail() throws Exception {
        budi().put("pin", sha256("135790"));
        ShopTesting.signInSeedUser();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PinDialogFragment pin = new PinDialogFragment();
        // The dialog is built and shown directly under the "pin" tag that pinDialog waits for,
        // with mode set before it is shown.
        pin.mode = 4;
        pin.show(a.getSupportFragmentManager(), "pin");
        pinDialog(a);
        type(pin, "111111");
        // Each wrong entry raises the count in the message, 1/3 and then 2/3, and the third wrong
        // entry shows a lock alert instead.
        ShopTesting.waitFor("the wrong PIN notice", () -> pin.messageText.getText().toString().startsWith("PIN yang anda masukkan salah (1/3)"));
        type(pin, "111111");
        ShopTesting.waitFor("the second notice", () -> pin.messageText.getText().toString().startsWith("PIN yang anda masukkan salah (2/3)"));
        type(pin, "111111");
        ShopTesting.waitFor("the lock", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShopTesting.texts(latestAlert().getWindow().getDecorView()).contains("Akun anda dikunci"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Reset PIN"
        // The alert's positive button asks for a reset, which the server records as an outgoing
        // mail row of kind reset_pin.
        ShopTesting.waitFor("the reset mail", () -> !server.shop().all("email_keluar", "jenis", "reset_pin").isEmpty());
        // A locked PIN must leave the pass flag unset.
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("isPinLoginHasPassed", false));
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() throws Exception {
        ShopTesting.signInSeedUser();
        UbahPassword a = Robolectric.buildActivity(UbahPassword.class).setup().get();
        a.oldPassword.setText("salah123");
        a.newPassword.setText("baru12345");
        a.confirmPassword.setText("baru12345");
        a.submitButton.performClick();
        // A wrong old password is refused with an error on the old-password field; the retry with
        // the real password then stores the hash of the new one.
        ShopTesting.waitFor("the refusal", () -> a.oldPassword.getError() != null);
        assertEquals("Password lama anda salah", a.oldPassword.getError().toString());
        a.oldPassword.setText("rahasia123");
        a.submitButton.performClick();
        ShopTesting.waitFor("the new password", () -> budi().optString("password").equals(sha256("baru12345")));
    }

    @Test
    public void forgottenPasswordOnTheChangeScreenSendsTheResetMail() throws Exception {
        ShopTesting.signInSeedUser();
        UbahPassword a = Robolectric.buildActivity(UbahPassword.class).setup().get();
        a.resetText.performClick();
        ((android.widget.EditText) a.loadingDialog.findViewById(R.id.forgot_pw_email_input)).setText("budi@example.com");
        a.loadingDialog.findViewById(R.id.forgot_pw_submit_button).performClick();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Yakin"
        ShopTesting.waitFor("the reset mail", () -> !server.shop().all("email_keluar", "jenis", "reset_password").isEmpty());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() throws Exception {
        ShopTesting.signInSeedUser();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListView) a.findViewById(R.id.menuList)).performItemClick(null, 3, 3);   // "Logout"
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();     // "Keluar"
        SharedPreferences settings = a.getSharedPreferences("settings", Context.MODE_PRIVATE);
        ShopTesting.waitFor("the logout", a::isFinishing);
        // Logout must remove both of these session keys from settings; the key strings are used
        // exactly as the app writes them.
        assertFalse(settings.contains("95FL>jRSp4u"));
        assertFalse(settings.contains("<Xy3ggAI7g8uiHrK"));
        // Logging out ends on the dashboard rather than on a login screen.
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unverifiedEmailNoticeSendsTheMailAgain() throws Exception {
        ShopTesting.signInSeedUser();
        // The notice shown depends on the tipe extra; with 2 the screen shows the user's email,
        // the activation message and a resend button.
        ModerasiActivity a = Robolectric.buildActivity(ModerasiActivity.class, new Intent().putExtra("tipe", 2)).setup().get();
        assertEquals("budi@example.com", a.emailText.getText().toString());
        assertTrue(a.messageText.getText().toString().endsWith("mengaktifkan akun Zalnevex Shop Anda."));
        a.resendButton.performClick();
        ShopTesting.waitFor("the resent mail", () -> !server.shop().all("email_keluar", "jenis", "verifikasi").isEmpty());
        // After one resend the button is hidden.
        ShopTesting.waitFor("the button hidden", () -> !a.resendButton.isShown());
    }

    @Test
    public void onboardingFromTheShopsBrandingEndsOnTheDashboard() throws Exception {
        String base = server.shop().setting().optString("base_url");
        // An active onboarding branding row with skip off and two image pages; its text becomes
        // the button label on the last page, while the first page shows Lanjut.
        server.shop().table("branding").put(new JSONObject().put("id_branding", "9").put("tipe_branding", "onboard")
                .put("data_json", new JSONObject().put("aktif", true).put("skip", false).put("text", "Ayo belanja")
                        .put("data_onboard", new org.json.JSONArray().put(base + "img/onboard1.png").put(base + "img/onboard2.png"))));
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        // The dashboard starts onboarding by itself after reading the branding, and the intent it
        // started is reused to build the onboarding activity.
        OnboardActivity a = Robolectric.buildActivity(OnboardActivity.class, started(dashboard, OnboardActivity.class)).setup().get();
        assertEquals("Lanjut", a.nextButton.getText().toString());
        a.nextButton.performClick();
        assertEquals("Ayo belanja", a.nextButton.getText().toString());
        a.nextButton.performClick();
        // Finishing the last page stores oboard_status true, the key spelled exactly as the app
        // writes it, and returns to the dashboard.
        assertTrue(a.getSharedPreferences("brand", Context.MODE_PRIVATE).getBoolean("oboard_status", false));
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestReportsTheAppWithTheirContact() throws Exception {
        LaporkanAplikasi a = Robolectric.buildActivity(LaporkanAplikasi.class).setup().get();
        // Category 0 must be saved as Penipuan; the detail text is at least fifty characters long,
        // so the form accepts it.
        a.spinnerKategori.setSelection(0);
        a.editDetail.setText("Saya sudah transfer untuk pesanan kaos tapi barang tidak pernah dikirim oleh toko ini.");
        a.editContact.setText("Rina");
        a.editLink.setText("081299998888");
        a.buttonKirim.performClick();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Teruskan Laporan"
        ShopTesting.waitFor("the report", () -> !server.shop().all("laporan", "nama_pelapor", "Rina").isEmpty());
        JSONObject report = server.shop().all("laporan", "nama_pelapor", "Rina").get(0);
        assertEquals("Penipuan", report.optString("jenis_laporan"));
        // As the assertions show, editContact is saved as nama_pelapor and editLink as nomor_wa.
        assertEquals("081299998888", report.optString("nomor_wa"));
    }

    @Test
    public void aReportUnderFiftyCharactersIsNotSent() throws Exception {
        LaporkanAplikasi a = Robolectric.buildActivity(LaporkanAplikasi.class).setup().get();
        // This text is 21 characters, under the fifty the form needs, so the field gets an error
        // and no confirmation dialog is ever shown.
        a.editDetail.setText("Barang tidak dikirim.");
        a.buttonKirim.performClick();
        assertEquals("Laporan terlalu pendek, Silahkan isi kronologi lebih mendetail", a.editDetail.getError().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
