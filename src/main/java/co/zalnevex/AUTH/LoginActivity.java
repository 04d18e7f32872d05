/*
 * Runs the login screen: email and password login, Google sign-in through Firebase, password reset
 * replies, and loading app settings from the server. onCreate binds the views, wires click
 * listeners, may set up Google login, and calls loadSettings. Server replies arrive in onResult
 * and are routed by an integer code; loadSettings passes code 6, which selects the settings
 * branch. A successful login stores the user's id, token and email in the "settings" preferences
 * through saveLogin, then shows a PIN dialog or opens the dashboard. A Google sign-in result with
 * request code 1 arrives in onActivityResult.
 */
package co.zalnevex.AUTH;

import app.check.AppHandler;
import common.Checks;

import app.pin.PinDialogFragment;
import app.pin.PinFragment;

import firebase.FirebaseInstance;

import credential.GoogleCredential;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import util.Utils;

import co.zalnevex.DASHBOARD.Dashboard_New;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.common.api.n_2;

import app.core2.AlertParams;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInApis;

import callback.PinCallback;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;

import client.ApiClient;

import app.ui.listeners.CartAddCallback;

import app.auth.DismissClickListener;
import app.auth.LoginClickListener;

import toast.ToastUtils;

import app.util2.AppUtils;

import app.core2.AlertDialogBuilder;

import api.Api;

import result.ErrorEvent;

/**
 * Gets network replies through onResult and connection failures through onConnectionFailed.
 * onConnectionFailed has an empty body, so those failures are ignored.
 */
public class LoginActivity extends BaseActivity implements ResultCallback, n_2 {

    public EditText emailInput;
    public EditText passwordInput;
    public Button loginButton;
    public Button registerButton;
    public ImageView googleLoginButton;
    public ProgressBar progressBar;
    public TextView forgotPasswordText;
    /**
     * Stays null unless onCreate found a verification level other than 3 or 4, so every later use
     * must check it for null first.
     */
    public TextView unverifiedText;
    /**
     * Assigned outside this file; the reset branch of onResult acts only while this dialog is
     * showing.
     */
    public Dialog resetPasswordDialog;
    /**
     * Null until setupGoogleLogin finishes building the Google client.
     */
    public LinearLayout googleLoginLayout;
    /**
     * Null until setupGoogleLogin succeeds. Once it is set, later calls to setupGoogleLogin skip
     * all of their work.
     */
    public com.google.firebase.auth.FirebaseAuth firebaseAuth;
    /**
     * loadSettings clears both fields at the start of each settings request; only challengeUrl is
     * refilled here, from the settings reply.
     */
    public String challengeUrl, challengeResult;

    public ApiClient googleApiClient;

    public static final int DEFAULT_REQUEST = 0;

    /**
     * Does its work only when the Google sign-in availability check passes, the premium type is
     * "pro" or "bisnis", Firebase initializes, and firebaseAuth is still null. Both onCreate and
     * the settings reply may call it; the null check keeps a second client from being built. Any
     * exception goes to Utils.reportError instead of being thrown.
     */
    public final void setupGoogleLogin() {
        try {
            if (Utils.isGoogleSignInAvailable(this) && (Utils.getPremiumType(this).equals("pro") || Utils.getPremiumType(this).equals("bisnis"))) {
                FirebaseInstance firebaseApp = FirebaseInstance.initialize(this);
                if (firebaseApp != null && firebaseAuth == null) {
                    firebaseAuth = com.google.firebase.auth.FirebaseAuth.getInstance(firebaseApp);
                    // Rebuild the default sign-in options so that they request an ID token for the server client id
                    GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.o;
                    new HashSet<>();
                    new HashMap<>();
                    Checks.checkNotNull(googleSignInOptions);
                    // Copies the default scope set into a new HashSet so the additions and
                    // removals below leave the shared default options unchanged.
                    Set<Scope> scopeSet = new HashSet<>(googleSignInOptions.f);
                    boolean server = googleSignInOptions.i;
                    boolean force = googleSignInOptions.j;
                    String server2 = googleSignInOptions.k;
                    String str = googleSignInOptions.l;
                    Account account = googleSignInOptions.g;

                    String accountName = googleSignInOptions.n;
                    HashMap extensionMap = GoogleSignInOptions.m(googleSignInOptions.m);

                    // The server client id comes from a string resource and must be non-empty, or
                    // checkNotEmpty rejects it.
                    String serverClientId = getString(2131755077);
                    Checks.checkNotEmpty(serverClientId);
                    // Passes when the default options carry no server client id or carry the same
                    // one; a different id fails with the given message.
                    Checks.checkArgument("two different server client ids provided", server2 == null || server2.equals(serverClientId));
                    scopeSet.add(GoogleSignInOptions.p);
                    // Scope r is removed only when scope s is also in the set.
                    if (scopeSet.contains(GoogleSignInOptions.s)) {
                        Scope requiredScope = GoogleSignInOptions.r;
                        if (scopeSet.contains(requiredScope)) {
                            scopeSet.remove(requiredScope);
                        }
                    }
                    // The empty branch leaves the scopes as they are when an account is set and no
                    // scopes remain; in every other case scope q is added.
                    if (account != null && scopeSet.isEmpty()) {
                    } else {
                        scopeSet.add(GoogleSignInOptions.q);
                    }
                    // Builds new options from the adjusted scope list and the resource server
                    // client id; the remaining values are taken from the default options.
                    googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopeSet), account, true, server, force, serverClientId, str, extensionMap, accountName);

                    l_2 Builder = new l_2(this);
                    CartAddCallback CartAddCallback = new CartAddCallback(this, 1);

                    Builder.i = 0;
                    Builder.j = this;
                    Builder.h = CartAddCallback;

                    // The sign-in API must be added with the rebuilt options before the client is
                    // built, so that the client uses them.
                    Builder.a(SignInApis.GOOGLE_SIGN_IN, googleSignInOptions);
                    googleApiClient = Builder.b();
                    // The Google button and its layout become visible only after the client
                    // exists; LoginClickListener mode 4 handles the click.
                    googleLoginButton.setVisibility(View.VISIBLE);
                    googleLoginButton.setOnClickListener(new LoginClickListener(this, 4));
                    googleLoginLayout = findViewById(2131296971);
                    googleLoginLayout.setVisibility(View.VISIBLE);

                    // If the launching intent carries "firebase" set to true, the Google button is
                    // clicked at once, so the caller lands straight in Google sign-in.
                    if (getIntent().getBooleanExtra("firebase", false)) {
                        googleLoginButton.performClick();
                    }
                }
            }
        } catch (Exception e) {
            Utils.reportError(this, e, null);
        }
    }

    /**
     * Sends the settings request to get_setting.php under the base URL from a string resource; the
     * code 6 routes the reply to the settings branch of onResult.
     */
    public final void loadSettings() {
        // Cleared first so that values from an earlier settings reply do not survive a new
        // request.
        challengeResult = null;
        challengeUrl = null;
        HashMap<String, String> params = new HashMap<>();

        params.put("url", getString(2131755078) + "dashboard/get_setting.php");
        params.put("request_url_challange", "");
        new FileUploader(this, params, 6, this);
    }

    /**
     * Starts the dashboard with the "new" extra. NEW_TASK together with CLEAR_TASK empties the
     * task, so pressing Back does not return to the login screen.
     */
    public final void openDashboard() {
        Intent intent = new Intent(this, Dashboard_New.class);
        intent.putExtra("new", "new");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Writes the user id, token and email under fixed preference keys; other readers must use the
     * same key strings. optString stores an empty string for any missing field, and pin_status
     * defaults to false.
     */
    public final void saveLogin(JSONObject jSONObject) {
        SharedPreferences.Editor edit = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        edit.putString("<Xy3ggAI7g8uiHrK", jSONObject.optString("id_user"));
        edit.putString("95FL>jRSp4u", jSONObject.optString("token"));
        edit.putString("h8xofn32foci48", jSONObject.optString("email"));
        edit.putBoolean("isPinLoginHasPassed", jSONObject.optBoolean("pin_status", false));
        edit.apply();

        // Preferences are applied before this call, so an exception here is only printed and the
        // stored login is kept. A missing id_user is passed as "none" and a missing id_ship as
        // null.
        try {
            Utils.saveUserIds(getApplicationContext(), jSONObject.optString("id_user", "none"), jSONObject.optString("id_ship", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The override_input_pin preference chooses PinFragment or PinDialogFragment. Both get mode 4,
     * the same PinCallback, and the tag "pin".
     */
    public final void showPinDialog() {
        FragmentManager fragmentManager = y();
        PinCallback pinCallback = new PinCallback(3, this);

        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean overrideInputPin = sharedPreferences.getBoolean("override_input_pin", false);
        if (overrideInputPin) {
            PinFragment dialog = new PinFragment();
            dialog.pinMode = 4;
            dialog.pinCallback = pinCallback;
            dialog.show(fragmentManager, "pin");
        } else {
            PinDialogFragment dialog = new PinDialogFragment();
            dialog.mode = 4;
            dialog.callback = pinCallback;
            dialog.show(fragmentManager, "pin");
        }
    }

    /**
     * Routes a reply by its code: 1 login, 2 password reset, 4 an informational alert, 5 the
     * Google login reply, 6 settings. Any other code finds no branch and does nothing.
     */
    @Override
    public final void onResult(int i, String str) {
        if (i == 1) {
            try {
                // Each login reply also starts a fresh settings request before the reply itself is
                // parsed.
                loadSettings();
                JSONObject jSONObject = new JSONObject(str);
                // The status checks run in order: invalid_user puts an error on the email field,
                // captcha_fail shows the server's pesan_notify text, and any other failure shows a
                // generic retry toast.
                if (jSONObject.optString("status").equals("invalid_user")) {
                    emailInput.setError("Email atau password salah");
                    emailInput.requestFocus();
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                if (jSONObject.optString("status").equals("captcha_fail")) {
                    ToastUtils.error(1, this, jSONObject.optString("pesan_notify")).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // has only tests that the key exists, so a token that is present but empty still
                // passes. For example, {"status":"ok","token":"t","id_user":"5","pin_status":true}
                // is saved and then opens the PIN dialog.
                if (!jSONObject.optString("status").equals("ok") || !jSONObject.has("token") || !jSONObject.has("id_user")) {
                    ToastUtils.makeText(this, "Silahkan ulangi kembali 1", 1).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                saveLogin(jSONObject);
                if (jSONObject.optBoolean("pin_status")) {
                    showPinDialog();
                } else {
                    openDashboard();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON shows the second retry toast; the progress bar is
                // not hidden on this path.
                e.printStackTrace();
                ToastUtils.makeText(this, "Silahkan ulangi kembali 2", 1).show();
            }
        } else if (i == 2) {
            // Works only while the reset dialog is showing, and closes it on both outcomes; a
            // reply that Utils.isSuccess does not accept ends with an error toast.
            if (resetPasswordDialog != null && resetPasswordDialog.isShowing()) {
                if (!Utils.isSuccess(str)) {
                    resetPasswordDialog.dismiss();
                    ToastUtils.error(1, this, "Silahkan coba kembali").show();
                    return;
                }

                resetPasswordDialog.dismiss();
                // On success, shows an alert with a title, the reset message, an icon, and a close
                // button.
                AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
                AlertParams alertParams = (AlertParams) builder.params;
                alertParams.title = "Reset Password";
                alertParams.message = "Email Reset Password telah dikirim, silahkan cek email anda.\n\nJika anda tidak menemukan di inbox, silahkan cek di folder spam.";
                builder.setNegativeButton("Tutup", new DismissClickListener(1));
                alertParams.iconId = 2131230913;
                builder.show();
            }
        } else {
            String str2;
            AlertDialogBuilder builder;

            // Shows an alert with the app name followed by the "data" value, unless data equals
            // "none". A parse error is ignored, so nothing appears.
            if (i == 4) {
                try {
                    JSONObject jSONObject3 = new JSONObject(str);
                    if (!jSONObject3.optString("data").equals("none")) {
                        builder = new AlertDialogBuilder(this, 5);
                        str2 = getString(2131755148) + " " + jSONObject3.optString("data");
                        ((AlertParams) builder.params).message = str2;
                        builder.setNegativeButton("Tutup", new DismissClickListener(2));
                        builder.show();
                        return;
                    }
                } catch (JSONException unused4) {
                }
            } else if (i == 5) {
                try {
                    JSONObject jSONObject3 = new JSONObject(str);
                    // A status of "ok" needs a non-empty token, id_user and email; if any of them
                    // is empty the method returns without saving.
                    if (jSONObject3.optString("status").equals("ok")) {
                        if (TextUtils.isEmpty(jSONObject3.optString("token")) || TextUtils.isEmpty(jSONObject3.optString("id_user")) || TextUtils.isEmpty(jSONObject3.optString("email"))) {
                            return;
                        }
                        saveLogin(jSONObject3);
                        // A no_valid value of "1" comes first: it opens VerifyNomorActivity with
                        // tipeDaftar 1 and tipe 1 and closes this screen. Otherwise pin_status
                        // chooses the PIN dialog or the dashboard.
                        if (jSONObject3.optString("no_valid").equals("1")) {
                            Intent intent = new Intent(this, VerifyNomorActivity.class);
                            intent.putExtra("tipeDaftar", 1);
                            intent.putExtra("tipe", 1);
                            startActivity(intent);
                            finish();
                            return;
                        } else if (jSONObject3.optBoolean("pin_status")) {
                            showPinDialog();
                            return;
                        } else {
                            openDashboard();
                        }
                    } else {
                        // A "manual" status means the account must log in with email and password,
                        // so the error goes on the email field and b is called on firebaseAuth
                        // when it is set.
                        if (jSONObject3.optString("status").equals("manual")) {
                            emailInput.setError("Silahkan login menggunakan email dan password");
                            emailInput.requestFocus();
                            ToastUtils.warning(1, this, "Anda telah terdaftar di aplikasi " + getString(2131755148) + ", Silahkan login menggunakan email dan password.").show();
                            com.google.firebase.auth.FirebaseAuth firebaseAuth2 = firebaseAuth;
                            if (firebaseAuth2 != null) {
                                firebaseAuth2.b();
                            }
                            progressBar.setVisibility(View.GONE);
                            return;
                        } else if (jSONObject3.optString("status").equals("client_id")) {
                            ToastUtils.warning(1, this, "Saat ini login dengan google tidak bisa digunakan, silahkan lakukan pendaftaran").show();
                            startActivity(new Intent(this, DaftarActivity.class));
                            com.google.firebase.auth.FirebaseAuth firebaseAuth2 = firebaseAuth;
                            if (firebaseAuth2 != null) {
                                firebaseAuth2.b();
                            }
                            progressBar.setVisibility(View.GONE);
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Exception unused5) {
                    // Any exception in this branch, including bad JSON, hides the progress bar and
                    // shows the failure toast.
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.error(1, this, "Maaf, login gagal dilakukan, silahkan coba lagi").show();
                }
            } else if (i == 6) {
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    // Runs only when the status is "ok" and a data key exists. Without a
                    // url_challenge key, challengeUrl stays null from loadSettings.
                    if (jSONObject2.optString("status").equals("ok") && jSONObject2.has("data")) {
                        if (jSONObject2.has("url_challenge")) {
                            challengeUrl = jSONObject2.optString("url_challenge", "");
                        }

                        JSONObject jSONObject4 = jSONObject2.optJSONObject("data");
                        // verified_id defaults to 0 and is stored as the int "verified". Only
                        // level 4 hides the notice at this point.
                        int optInt = jSONObject4.optInt("verified_id", 0);
                        SharedPreferences.Editor edit = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                        edit.putInt("verified", optInt);
                        edit.apply();
                        // The notice is only created in onCreate for some verification levels
                        if (jSONObject4.optInt("verified_id", 0) == 4 && unverifiedText != null) {
                            unverifiedText.setVisibility(View.GONE);
                        }
                        // setting_aplikasi holds JSON inside a string and is parsed separately.
                        // The block is skipped when the key is absent, the literal text "null", or
                        // empty.
                        if (jSONObject4.has("setting_aplikasi") && !jSONObject4.optString("setting_aplikasi").equals("null") && !jSONObject4.optString("setting_aplikasi").equals("")) {
                            JSONObject jSONObject5 = new JSONObject(jSONObject4.optString("setting_aplikasi"));
                            if (jSONObject4.has("status_premium")) {
                                String optString = jSONObject4.optString("status_premium");
                                SharedPreferences.Editor edit2 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                                edit2.putString("tipe_premium", optString);
                                edit2.apply();
                                // Any premium status other than "pro" or "bisnis" hides the Google
                                // button, and its layout when one exists.
                                if (!jSONObject4.optString("status_premium").equals("pro") && !jSONObject4.optString("status_premium").equals("bisnis")) {
                                    googleLoginButton.setVisibility(View.GONE);
                                    // The layout is only looked up once Google login has been set up
                                    if (googleLoginLayout != null) {
                                        googleLoginLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // login is true only for the exact value "wajib", and website defaults
                            // to 1.
                            boolean equals = jSONObject5.optString("login").equals("wajib");
                            boolean optBoolean = jSONObject5.optBoolean("override_login", false);
                            int optInt2 = jSONObject5.optInt("website", 1);
                            // tipe_premium is written again here with a default of "free". So a
                            // reply without status_premium stores "free" and replaces any earlier
                            // value.
                            String optString2 = jSONObject4.optString("status_premium", "free");
                            SharedPreferences.Editor edit3 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit3.putBoolean("login", equals);
                            edit3.putBoolean("override_login", optBoolean);
                            edit3.putInt("website", optInt2);
                            edit3.putString("tipe_premium", optString2);
                            edit3.apply();
                            // moderasi is true only when the value equals "moderasi" exactly.
                            boolean equals2 = jSONObject5.optString("moderasi").equals("moderasi");
                            SharedPreferences.Editor edit4 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit4.putBoolean("moderasi", equals2);
                            edit4.apply();
                            // Stored as true unless the value is "tidak_lihat", so a missing key
                            // gives true.
                            boolean z = !jSONObject5.optString("moderasi_lihat").equals("tidak_lihat");
                            SharedPreferences.Editor edit5 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit5.putBoolean("moderasi_lihat", z);
                            edit5.apply();
                            boolean equals3 = jSONObject5.optString("verif_email").equals("1");
                            SharedPreferences.Editor edit6 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit6.putBoolean("verif_email_member", equals3);
                            edit6.apply();
                            // True only when the int is exactly 1; a missing key reads as 0 and
                            // gives false.
                            boolean z2 = jSONObject5.optInt("show_empty_product") == 1;
                            SharedPreferences.Editor edit7 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit7.putBoolean("show_empty_product", z2);
                            edit7.apply();
                            if (jSONObject5.has("pengaturan_lanjutan")) {
                                // getJSONObject throws when the value is not an object. The outer
                                // catch then skips every write after this point, though the
                                // earlier writes are already applied.
                                String jSONObject6 = jSONObject5.getJSONObject("pengaturan_lanjutan").toString();
                                SharedPreferences.Editor edit8 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                                edit8.putString("pengaturan_lanjutan", jSONObject6);
                                edit8.apply();
                            }
                            boolean optBoolean2 = jSONObject5.optBoolean("login_google", false);
                            SharedPreferences.Editor edit9 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit9.putBoolean("login_google", optBoolean2);
                            edit9.apply();
                            boolean optBoolean3 = jSONObject5.optBoolean("verif_hp", false);
                            SharedPreferences.Editor edit10 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit10.putBoolean("verif_hp", optBoolean3);
                            edit10.apply();
                            // Runs after login_google and tipe_premium have been stored, so a
                            // setting that allows Google login can take effect on the open screen.
                            // The firebaseAuth guard prevents a second setup.
                            if (Utils.isGoogleLoginEnabled(this)) {
                                setupGoogleLogin();
                            }
                            // optInt without a default gives 0 for show_produk, show_lokasi and
                            // dropship when they are missing.
                            int optInt3 = jSONObject5.optInt("show_produk");
                            int optInt4 = jSONObject5.optInt("website", 1);
                            int optInt5 = jSONObject5.optInt("show_lokasi");
                            int optInt6 = jSONObject5.optInt("dropship");
                            SharedPreferences.Editor edit11 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit11.putInt("dropship", optInt6);
                            edit11.putInt("show_produk", optInt3);
                            edit11.putInt("show_lokasi", optInt5);
                            // The key "website" is written twice. Line 363 stores
                            // optInt("website", 1), and this later write stores the same value
                            // with the same default of 1.
                            edit11.putInt("website", optInt4);
                            edit11.apply();
                        }
                        // bypass is only ever set to true here and is never cleared by this
                        // method.
                        if (jSONObject2.has("bypass") && jSONObject2.optBoolean("bypass")) {
                            SharedPreferences.Editor edit12 = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            edit12.putBoolean("bypass", true);
                            edit12.apply();
                        }
                    }
                } catch (Exception unused6) {
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 1 is handled. A result code of -1, the platform's RESULT_OK, shows the
        // progress bar and continues the sign-in.
        super.onActivityResult(i, i2, intent);
        if (i == 1) {
            if (i2 == -1) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    // If getResult throws g, the progress bar is hidden and no message is shown.
                    GoogleSignInAccount account = AppUtils.parseSignInResult(intent).getResult(g.class);
                    if (firebaseAuth != null) {
                        // The credential is built from the account's f value. The completion
                        // listener gets this activity and the account.
                        GoogleCredential credential = new GoogleCredential(account.f, null);
                        firebaseAuth.a(credential).addOnCompleteListener(this, new AppHandler(this, 5, account));
                    } else {
                        // When firebaseAuth was never set up, the sign-in cannot continue, so only
                        // the failure toast appears; the progress bar stays visible.
                        ToastUtils.error(1, this, "Maaf, login gagal dilakukan, silahkan coba lagi").show();
                    }
                } catch (g e) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // A cancelled or failed sign-in hides the progress bar and suggests trying again
                // or registering.
                progressBar.setVisibility(View.GONE);
                ToastUtils.error(1, this, "Login gagal dilakukan, silahkan coba lagi atau klik tombol daftar").show();
            }
        }
    }

    @Override
    public final void onConnectionFailed(ErrorEvent errorEvent) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492923);
        // All views are bound before any listener is wired or any request is sent, because the
        // listeners and replies use these fields.
        emailInput = findViewById(2131297060);
        passwordInput = findViewById(2131297061);
        progressBar = findViewById(2131297265);
        loginButton = findViewById(2131297583);
        forgotPasswordText = findViewById(2131297068);
        registerButton = findViewById(2131297581);
        googleLoginButton = findViewById(2131297582);
        TextView textView = findViewById(2131297799);
        // The greeting adds the app name from a string resource.
        textView.setText("Selamat datang di " + getString(2131755037));
        // LoginClickListener modes 0 to 3 handle login, register, forgot password and the
        // unverified notice, one mode per view.
        loginButton.setOnClickListener(new LoginClickListener(this, 0));
        registerButton.setOnClickListener(new LoginClickListener(this, 1));
        forgotPasswordText.setOnClickListener(new LoginClickListener(this, 2));
        // For example, level 2 finds, shows and wires the notice; levels 3 and 4 leave
        // unverifiedText null.
        if (!(Utils.getVerifiedLevel(this) == 3 || Utils.getVerifiedLevel(this) == 4)) {
            unverifiedText = findViewById(2131296949);
            unverifiedText.setVisibility(View.VISIBLE);
            unverifiedText.setOnClickListener(new LoginClickListener(this, 3));
        }
        if (Utils.isGoogleLoginEnabled(this)) {
            setupGoogleLogin();
        }
        HashMap<String, String> params = new HashMap<>();
        // Requests backup_dns.html from the DNS server string resource through Api; no reply
        // handling is set up here.
        params.put("url", getString(co.zalnevex.R.string.dns_server) + "backup_dns.html");
        new Api(this, params);
        // Settings are loaded last, after the views and the Google setup are ready, because the
        // settings reply may hide those views or run setupGoogleLogin again.
        loadSettings();
    }

    /**
     * Has an empty body, so a cancel callback does nothing on this screen.
     */
    @Override
    public final void onCancel() {
    }
}
