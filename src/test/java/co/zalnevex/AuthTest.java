/*
 * Robolectric tests that drive the sign-in, registration, password-reset, deep-link, Google
 * sign-in and phone-verification screens against a local ShopServer, checking both the screen's
 * next activity and what ends up in the server's shop data and the "settings" preferences. A fresh
 * server is started before each test and stopped after it, and tests change its shop data or tier
 * before building a screen. The login, solveChallenge and answerChallenge helpers chain together:
 * fill the form, click, wait for the "ChallangeWebView" dialog to load the screen's challengeUrl,
 * then hand a token to its "AndroidInterface" bridge. Each screen must have published its
 * challengeUrl before those helpers run, since they compare the loaded page against it.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.auth.CaptchaBridge;
import app.auth.CaptchaDialogFragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.AUTH.VerifyNomorActivity;
import co.zalnevex.AKUN.LaporkanAplikasi;
import co.zalnevex.DASHBOARD.Dashboard_New;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Set before every test by startServer and read by the helpers for the valid challenge token
     * and by the tests for shop rows.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Each test works on the server returned here; tests edit its shop data (settings, premium
        // tier, user rows) before building the screen so the screen reads the changed values.
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, including failing ones, so the next test does not
        // share this server.
        server.stop();
    }

    /** Solves the challenge dialog that the screen shows, as the page's button would. */
    static void solveChallenge(androidx.fragment.app.FragmentActivity a, ShopServer server, String url) throws Exception {
        // Supplies the server's own valid token; the refusal tests call answerChallenge directly
        // with "made-up-token" instead.
        answerChallenge(a, url, server.captchaToken());
    }

    static void answerChallenge(androidx.fragment.app.FragmentActivity a, String url, String token) throws Exception {
        // The dialog appears only after the click's asynchronous work, so the lookup by tag is
        // polled; the tag must match the one the screen uses, spelling included.
        ShopTesting.waitFor("the challenge dialog", () -> a.getSupportFragmentManager().findFragmentByTag("ChallangeWebView") != null);
        CaptchaDialogFragment captcha = (CaptchaDialogFragment) a.getSupportFragmentManager().findFragmentByTag("ChallangeWebView");
        // Waits until the dialog's WebView exists and has loaded exactly the screen's challenge
        // URL, so the token is not delivered before the page the screen asked for.
        ShopTesting.waitFor("the challenge page", () -> captcha.webView != null && url.equals(shadowOf(captcha.webView).getLastLoadedUrl()));
        ((CaptchaBridge) shadowOf(captcha.webView).getJavascriptInterface("AndroidInterface")).onCaptchaSuccess(token);
    }

    /** Types the e-mail and password, taps Masuk and solves the challenge page as its button would. */
    static void login(LoginActivity a, ShopServer server, String email, String password) throws Exception {
        // challengeUrl is filled in only once the screen has loaded the shop's settings;
        // solveChallenge later needs it to match the page in the dialog.
        ShopTesting.waitFor("the challenge url", () -> a.challengeUrl != null);
        ((EditText) a.findViewById(R.id.login_form_email_input)).setText(email);
        ((EditText) a.findViewById(R.id.login_form_password_input)).setText(password);
        // This click is what starts the request that opens the challenge dialog solveChallenge
        // waits for.
        a.findViewById(R.id.login_form_login_button).performClick();
        solveChallenge(a, server, a.challengeUrl);
    }

    @Test
    public void loginWithEmailAndPasswordSavesTheSessionAndOpensTheDashboard() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and startup
        // requests exist before the form is filled.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(a, server, "budi@example.com", "rahasia123");
        // The screen finishing itself is the signal that it moved on after a successful sign-in.
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Dashboard_New.class.getName(), next.getComponent().getClassName());
        // The dashboard is expected to receive a "new" extra whose value is also "new".
        assertEquals("new", next.getStringExtra("new"));
        // These three assertions tie the seed user's id "1", that user's server token and the
        // typed e-mail to three keys in the private "settings" preferences.
        SharedPreferences settings = a.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals("1", settings.getString("<Xy3ggAI7g8uiHrK", null));
        assertEquals(server.shop().user("1").optString("token"), settings.getString("95FL>jRSp4u", null));
        assertEquals("budi@example.com", settings.getString("h8xofn32foci48", null));
    }

    @Test
    public void theNoticeOfAnUnverifiedShopOpensTheAppReportForm() throws Exception {
        // With verified_id set to 1 in the shop settings, the screen is expected to show the
        // unverified-app notice checked below.
        server.shop().setting().put("verified_id", 1);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A non-null challengeUrl is used here as the sign that the settings, and with them the
        // notice text, have arrived.
        ShopTesting.waitFor("the shop's settings", () -> a.challengeUrl != null);
        assertTrue(ShopTesting.screen(a).contains("Aplikasi ini belum diverifikasi. Ketuk di sini untuk melaporkan aplikasi."));
        // Clicks the notice view directly; the next started activity must be the app report form.
        a.unverifiedText.performClick();
        assertEquals(LaporkanAplikasi.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The registration form, filled in for a new user, Sari. */
    private static DaftarActivity registrationForm() throws InterruptedException {
        // Waits for challengeUrl so the form is only filled once the screen has loaded its
        // settings.
        DaftarActivity a = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        ShopTesting.waitFor("the registration form", () -> a.challengeUrl != null);
        ((EditText) a.findViewById(R.id.input_nama_login)).setText("Sari Dewi");
        ((EditText) a.findViewById(R.id.input_email_login)).setText("sari@example.com");
        ((EditText) a.findViewById(R.id.input_password_login)).setText("rahasia456");
        ((EditText) a.findViewById(R.id.input_hp_login)).setText("081300000001");
        // Returns without submitting, so callers can add a referral code or submit straight away.
        return a;
    }

    @Test
    public void registrationWithAReferralCodeCreatesTheAccountAndPaysTheReferrer() throws Exception {
        // The form is already filled in with Sari's details; this test adds the referral code and
        // submits.
        DaftarActivity a = registrationForm();
        ((EditText) a.findViewById(R.id.input_referral_login)).setText("BUDI01");
        a.findViewById(R.id.input_sign_in_button).performClick();
        solveChallenge(a, server, a.challengeUrl);
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Looks up the newly created row by e-mail because its id is assigned by the server.
        org.json.JSONObject sari = server.shop().find("users", "email", "sari@example.com");
        assertEquals("Sari Dewi", sari.optString("nama_user"));
        assertEquals("1", sari.optString("id_referrer"));
        assertEquals(105000, server.shop().user("1").optInt("saldo"));
        SharedPreferences settings = a.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The preferences must hold the new user's own id and token, not the referrer's.
        assertEquals(sari.optString("id_user"), settings.getString("<Xy3ggAI7g8uiHrK", null));
        assertEquals(sari.optString("token"), settings.getString("95FL>jRSp4u", null));
    }

    @Test
    public void aWrongPasswordOrAnUsedEmailIsRefusedOnTheForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Same flow as the successful login but with a wrong password, so the challenge is passed
        // with a valid token and the refusal comes from the credentials.
        login(login, server, "budi@example.com", "salah12345");
        // The refusal is reported as an error on the e-mail field, so the test polls that field
        // rather than a toast.
        ShopTesting.waitFor("the login error", () -> login.emailInput.getError() != null);
        assertEquals("Email atau password salah", login.emailInput.getError().toString());
        // No token may be stored after a failed login.
        assertEquals(null, login.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("95FL>jRSp4u", null));

        // The second half registers with the seed user's e-mail, which already exists, and expects
        // the error on the e-mail field.
        DaftarActivity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        ShopTesting.waitFor("the registration form", () -> daftar.challengeUrl != null);
        ((EditText) daftar.findViewById(R.id.input_nama_login)).setText("Budi Lain");
        ((EditText) daftar.findViewById(R.id.input_email_login)).setText("budi@example.com");
        ((EditText) daftar.findViewById(R.id.input_password_login)).setText("rahasia456");
        ((EditText) daftar.findViewById(R.id.input_hp_login)).setText("081300000002");
        daftar.findViewById(R.id.input_sign_in_button).performClick();
        solveChallenge(daftar, server, daftar.challengeUrl);
        ShopTesting.waitFor("the registration error", () -> daftar.emailInput.getError() != null);
        assertEquals("Alamat email ini telah terdaftar", daftar.emailInput.getError().toString());
    }

    @Test
    public void loginWithoutAValidChallengeTokenIsRefused() throws Exception {
        // Uses the screen's public view fields instead of findViewById, so those fields must stay
        // bound to the form's views.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShopTesting.waitFor("the challenge url", () -> a.challengeUrl != null);
        a.emailInput.setText("budi@example.com");
        a.passwordInput.setText("rahasia123");
        a.loginButton.performClick();
        // A token the server never issued, so the server-side check is what refuses the login.
        answerChallenge(a, a.challengeUrl, "made-up-token");
        // A hidden progress bar marks that the refused request has come back.
        ShopTesting.waitFor("the refusal", () -> a.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertEquals(null, a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("95FL>jRSp4u", null));
        // The screen must stay open so the user can retry.
        assertTrue(!a.isFinishing());
        // The screen asks for a fresh challenge; leaving it drops that reply (or the stopped server's failure).
        a.finish();
    }

    @Test
    public void aRegistrationWhoseChallengeFailsLeavesTheFormReadyAgain() throws Exception {
        DaftarActivity a = registrationForm();
        a.submitButton.performClick();
        answerChallenge(a, a.challengeUrl, "made-up-token");
        // Both conditions are needed: the button enabled again and the progress bar hidden,
        // meaning the failed attempt fully reset the form.
        ShopTesting.waitFor("the form again", () -> a.submitButton.isEnabled() && a.progressBar.getVisibility() != android.view.View.VISIBLE);
        // find returns null here, proving no user row was created.
        assertEquals(null, server.shop().find("users", "email", "sari@example.com"));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the forgot-password text opens resetPasswordDialog, which the next lines fill in
        // and submit.
        a.findViewById(R.id.login_form_forgot_password_text).performClick();
        ((EditText) a.resetPasswordDialog.findViewById(R.id.editEmail)).setText("budi@example.com");
        // Submitting shows a confirmation AlertDialog whose positive button is clicked next.
        a.resetPasswordDialog.findViewById(R.id.buttonSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mail is recorded asynchronously as an "email_keluar" row of jenis "reset_password",
        // so the test polls until one exists.
        ShopTesting.waitFor("the reset mail", () -> !server.shop().all("email_keluar", "jenis", "reset_password").isEmpty());
        assertEquals("budi@example.com", server.shop().all("email_keluar", "jenis", "reset_password").get(0).optString("email"));
        // The reset dialog is expected to close once the request finishes.
        ShopTesting.waitFor("the notice", () -> !a.resetPasswordDialog.isShowing());
    }

    @Test
    public void serverBuiltLoginPageSignsIn() throws Exception {
        // openApp runs before the screen is built, as in each test of the server-built pages.
        ShopTesting.openApp();
        KostumLoginActivity a = Robolectric.buildActivity(KostumLoginActivity.class).setup().get();
        // The page is loaded with loadDataWithBaseURL, so the shadow's last such call holds both
        // the HTML and the site base URL.
        ShopTesting.waitFor("the login page", () -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("akun/start_login"));
        // The page's form goes to <site>/akun/start_login with the fields as query parameters.
        String site = shadowOf(a.webView).getLastLoadDataWithBaseURL().baseUrl;
        // Calling the WebViewClient directly plays the part of the page's form submit; the "@" in
        // the e-mail is sent encoded as %40, as a browser would.
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, site + "akun/start_login?email=budi%40example.com&password=rahasia123");
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("<Xy3ggAI7g8uiHrK", null));
    }

    @Test
    public void productLinkOpensTheProductPage() throws Exception {
        // The slug "kaos-polos-1" is expected to open product id "1", its trailing number; the
        // category test below shows a slug without a number opens nothing.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://localhost/?produk=kaos-polos-1"));
        DeepActivity a = Robolectric.buildActivity(DeepActivity.class, link).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(co.zalnevex.PRODUK.Detail_Barang.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id_barang"));
        // Exact equality means the product page must be started as a new, cleared task with no
        // other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void aCategoryLinkWithoutANumberOpensNothing() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://localhost/?kategori=kaos-polos"));
        DeepActivity a = Robolectric.buildActivity(DeepActivity.class, link).setup().get();
        // A null next activity means the link started nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The Google screen answers the sign-in intent the screen started with this account; its result comes back. */
    static void chooseGoogleAccount(Activity a, String idToken) {
        // The account must be queued before the hub is created below, because creating it is what
        // answers the sign-in.
        SignInHubActivity.setNextAccount(new GoogleSignInAccount(idToken));
        // Takes the intent the screen started for a result when Google sign-in began.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        // Only create() is called; the hub is built from the screen's own sign-in intent.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).create().get();
        // Feeds the hub's fields back to the screen together with the original intent, completing
        // startActivityForResult.
        shadowOf(a).receiveResult(signIn.intent, hub.F, hub.G);
    }

    @Test
    public void googleSignInOnTheProTierCreatesTheAccount() throws Exception {
        // Google sign-in is offered on this tier, while the free tier test below expects the
        // button hidden.
        server.setPremium("pro");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button becomes visible only after the settings arrive, so its visibility is polled.
        ShopTesting.waitFor("the Google button", () -> a.googleLoginButton.isShown());
        a.googleLoginButton.performClick();
        // The server issues the ID token, so it is one the server will accept for this address.
        chooseGoogleAccount(a, server.googleIdToken("sari@gmail.example"));
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        org.json.JSONObject sari = server.shop().find("users", "email", "sari@gmail.example");
        // Signing in creates a new user row for the Google address and stores that row's token.
        assertEquals(sari.optString("token"), a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("95FL>jRSp4u", null));
    }

    @Test
    public void theFreeTierOffersNoGoogleSignIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShopTesting.waitFor("the settings", () -> a.challengeUrl != null);
        // With no tier set, the default is "free", and the screen writes it to the preferences.
        assertEquals("free", a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("tipe_premium", null));
        assertTrue(!a.googleLoginButton.isShown());
    }

    @Test
    public void serverBuiltRegisterPageCreatesTheAccount() throws Exception {
        ShopTesting.openApp();
        // The "register" extra switches the server-built page to the registration form, confirmed
        // by the akun/start_daftar link asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KostumLoginActivity.class).putExtra("register", true);
        KostumLoginActivity a = Robolectric.buildActivity(KostumLoginActivity.class, intent).setup().get();
        // Both the page and the challenge URL are awaited, because registration also goes through
        // the challenge after submit.
        ShopTesting.waitFor("the register page", () -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null && a.challengeUrl != null);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("akun/start_daftar"));
        String site = shadowOf(a.webView).getLastLoadDataWithBaseURL().baseUrl;
        // The query carries all registration fields, with an empty referral and the "@" encoded as
        // %40.
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, site
                + "akun/start_daftar?nama_lengkap=Sari+Dewi&email=sari%40example.com&nomor_hp=081300000001&password=rahasia456&referral=");
        // Unlike server-built login, registration needs the challenge answered before the account
        // is created.
        solveChallenge(a, server, a.challengeUrl);
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        org.json.JSONObject sari = server.shop().find("users", "email", "sari@example.com");
        assertEquals("Sari Dewi", sari.optString("nama_user"));
        assertEquals(sari.optString("id_user"), a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("<Xy3ggAI7g8uiHrK", null));
    }

    @Test
    public void serverBuiltLoginPageSignsInWithGoogleOnTheBisnisTier() throws Exception {
        // On the bisnis tier the server-built page offers Google sign-in through the
        // akun/login_dengan_google link.
        server.setPremium("bisnis");
        ShopTesting.openApp();
        KostumLoginActivity a = Robolectric.buildActivity(KostumLoginActivity.class).setup().get();
        ShopTesting.waitFor("the login page", () -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        String site = shadowOf(a.webView).getLastLoadDataWithBaseURL().baseUrl;
        // Following that link starts the Google sign-in intent that chooseGoogleAccount answers.
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, site + "akun/login_dengan_google");
        chooseGoogleAccount(a, server.googleIdToken("sari@gmail.example"));
        ShopTesting.waitFor("the dashboard", a::isFinishing);
        // The stored user id must be that of the row created for the Google address.
        assertEquals(server.shop().find("users", "email", "sari@gmail.example").optString("id_user"),
                a.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("<Xy3ggAI7g8uiHrK", null));
    }

    /** The signed-in seed user, asked to verify a number (no_valid 1), on the number check screen. */
    private VerifyNomorActivity verifyNumber(String number) throws Exception {
        // Setting no_valid to "1" makes the seed user need verification; the tests expect it to
        // become "2" once the number is verified.
        server.shop().user("1").put("no_valid", "1");
        // The user is signed in first so the screen acts for user "1".
        ShopTesting.signInSeedUser();
        VerifyNomorActivity a = Robolectric.buildActivity(VerifyNomorActivity.class).setup().get();
        a.phoneInput.setText(number);
        // Sending the number asks the server for a code; the code section is shown only when one
        // was sent.
        a.sendButton.performClick();
        return a;
    }

    @Test
    public void aWhatsAppCodeVerifiesTheNumberAndOpensTheDashboard() throws Exception {
        VerifyNomorActivity a = verifyNumber("081299990000");
        // The code field is shown only after the server accepts the number and sends a code.
        ShopTesting.waitFor("the code field", () -> a.codeSection.isShown());
        // The code the server sent by WhatsApp (akun/verifikasi_nomor/send_otp.php).
        String code = server.shop().user("1").optString("otp_wa");
        a.otpInput.setText(code);
        a.verifyButton.performClick();
        // The update is asynchronous, so the test polls for no_valid "2".
        ShopTesting.waitFor("the verified number", () -> server.shop().user("1").optString("no_valid").equals("2"));
        // The typed local number "081299990000" is stored with its leading 0 replaced by 62,
        // giving "6281299990000".
        assertEquals("6281299990000", server.shop().user("1").optString("nomor_telepon"));
        // The success notice is an AlertDialog; the dashboard opens only after its positive button
        // is clicked.
        ShopTesting.waitFor("the success notice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets queued work run so the dashboard start is recorded before the assertion.
        ShopTesting.idle();
        assertEquals(Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anSmsCodeVerifiesTheNumberOnTheSmsPath() throws Exception {
        // The shop verifies numbers by SMS; the stand-in's code for this number.
        server.shop().setting().optJSONObject("setting_aplikasi").put("verif_hp", true);
        // openApp comes before the Firebase setting because the verification flow reads the shop
        // setting changed above.
        ShopTesting.openApp();
        // Registered for "+6281277770000", the international form of the number typed below, so
        // Firebase answers with code 246810 for it.
        FirebaseAuth.getInstance().getFirebaseAuthSettings().setAutoRetrievedSmsCodeForPhoneNumber("+6281277770000", "246810");
        VerifyNomorActivity a = verifyNumber("081277770000");
        ShopTesting.waitFor("the code field", () -> a.codeSection.isShown());
        a.otpInput.setText("246810");
        a.verifyButton.performClick();
        // On the SMS path the server still records the number as verified, with no_valid "2" and
        // the 62 form stored below.
        ShopTesting.waitFor("the verified number", () -> server.shop().user("1").optString("no_valid").equals("2"));
        assertEquals("6281277770000", server.shop().user("1").optString("nomor_telepon"));
    }

    @Test
    public void aWrongCodeOrANumberOfAnotherAccountIsRefused() throws Exception {
        VerifyNomorActivity a = verifyNumber("081299990000");
        ShopTesting.waitFor("the code field", () -> a.codeSection.isShown());
        // Picks a code that cannot match: "1111" if the stored code is "0000", otherwise "0000".
        a.otpInput.setText(server.shop().user("1").optString("otp_wa").equals("0000") ? "1111" : "0000");
        a.verifyButton.performClick();
        // The refusal is shown as a toast, which is polled because the check is asynchronous.
        ShopTesting.waitFor("the refusal", () -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        // The number and no_valid stay as they were, so a wrong code changes nothing.
        assertEquals("081234567890", server.shop().user("1").optString("nomor_telepon"));
        assertEquals("1", server.shop().user("1").optString("no_valid"));

        // Andi's verified number: no code is sent for it.
        VerifyNomorActivity taken = verifyNumber("081298765432");
        // This number belongs to another account, so the server refuses it at the sending step.
        ShopTesting.waitFor("the refusal", () -> "Nomor sudah digunakan akun lain".equals(ShadowToast.getTextOfLatestToast()));
        // The code section stays hidden because no code was sent for a taken number.
        assertTrue(!taken.codeSection.isShown());
    }
}
