/*
 * Runs a sign-up screen that collects name, email, password, phone and an optional referral code,
 * then registers the account through a remote API. On creation it requests the form settings
 * (request code 2), whose answer wires the submit button, may reveal the captcha area, may make
 * the referral code mandatory, and may supply a challenge URL. Submission validates the fields and
 * posts the registration (request code 1) only once captchaKey is set; otherwise it opens the
 * challenge page. Every failed registration reloads the form, which clears the captcha key and
 * challenge URL, so each attempt needs a fresh challenge.
 */
package co.zalnevex.AUTH;

import app.auth.CaptchaDialogFragment;
import app.auth.MultiDispatcher;
import app.auth.RegisterClickListener;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.util3.AppHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.zalnevex.R;
import co.zalnevex.DASHBOARD.Dashboard_New;

import app.core2.AlertParams;
import base.BaseActivity;

import toast.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import input.EmptyChecker;

/**
 * Receives both network answers through ResultCallback.onResult, told apart by the integer request
 * code passed to FileUploader.
 */
public class DaftarActivity extends BaseActivity implements ResultCallback {
    // UI references.
    public EditText nameInput, emailInput, passwordInput, phoneInput, referralInput;
    public Button submitButton, backButton;
    public ProgressBar progressBar;
    public ImageView challengeImage;
    public TextView termsText;
    /**
     * Null until a challenge produces a key; submitRegistration posts only when this is non-null,
     * and loadRegistrationForm resets it to null.
     */
    public String captchaKey;
    /**
     * Filled from the form response's "url_challenge" field and reset by loadRegistrationForm;
     * when null and no key is set, submitting only shows a restart toast.
     */
    public String challengeUrl;
    /**
     * Turned on only by a form response whose status is "aktif" and whose advanced settings
     * contain a true "wajib_referral"; nothing in this class sets it back to false.
     */
    public boolean referralRequired = false;
    public static final int NONE=0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daftar_activity);
        nameInput = findViewById(R.id.input_nama_login);
        emailInput = findViewById(R.id.input_email_login);
        passwordInput = findViewById(R.id.input_password_login);
        phoneInput = findViewById(R.id.input_hp_login);
        submitButton = findViewById(R.id.input_sign_in_button);
        backButton = findViewById(R.id.back_button);
        referralInput = findViewById(R.id.input_referral_login);
        progressBar = findViewById(R.id.progress_daftar);
        termsText = findViewById(R.id.login_terms_text);
        String terms = "Dengan mengklik 'Daftar' anda telah membaca & setuju dengan " +
                "<a href='peraturan://browser?tipe=kebijakan'><b>Terms Of Use</b></a> dan " +
                "<a href='peraturan://browser?tipe=privacy'><b>Privacy Policy</b></a>" + " " + getString(R.string.copyright_use);
        // FROM_HTML_MODE_COMPACT turns the anchors into clickable spans, and the
        // LinkMovementMethod set below is what lets taps on them reach their links.
        termsText.setText(Html.fromHtml(terms, Html.FROM_HTML_MODE_COMPACT));
        termsText.setTextColor(Color.parseColor("#ebebeb"));
        termsText.setLinkTextColor(Color.parseColor("#ffffff"));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        backButton.setOnClickListener(new RegisterClickListener(this, 0));
        // The captcha image appears only when saved settings exist, the account is active and its
        // type is exactly "pro" or "bisnis"; otherwise challengeImage stays null. Any exception
        // from these lookups is reported and the screen still loads.
        if (AppHelper.hasSettings(DaftarActivity.this)) {
            try {
                if (AppHelper.isAccountActive(DaftarActivity.this) && (AppHelper.getAccountType(this).equals("pro") || AppHelper.getAccountType(this).equals("bisnis"))) {
                    findViewById(R.id.captcha_wrapper).setVisibility(View.VISIBLE);
                    challengeImage = findViewById(R.id.capctcha_image);
                    challengeImage.setVisibility(View.VISIBLE);
                    challengeImage.setOnClickListener(new RegisterClickListener(this, 1));
                }
            } catch (Exception ex) {
                AppHelper.reportError(null, ex, null);
            }
        }
        // Must run on creation because the submit button gets its click listener only when this
        // form request answers.
        loadRegistrationForm();
    }

    /**
     * Static and handed the activity explicitly, so it reads and writes that instance's views and
     * fields.
     */
    public static void submitRegistration(DaftarActivity mActivity) {
        // Reset errors.
        mActivity.nameInput.setError(null);
        mActivity.emailInput.setError(null);
        mActivity.passwordInput.setError(null);
        mActivity.phoneInput.setError(null);
        String email = mActivity.emailInput.getText().toString();
        String password = mActivity.passwordInput.getText().toString();
        String nama = mActivity.nameInput.getText().toString();
        String phone = mActivity.phoneInput.getText().toString();
        boolean cancel = false;
        TextView focusView = null;

        // A referral code is mandatory when the settings require it.
        if (mActivity.referralRequired && (EmptyChecker.isEmpty(mActivity.referralInput) || mActivity.referralInput.getText().toString().equals(" "))) {
            mActivity.referralInput.setError("Kode referral wajib diinputkan");
            focusView = mActivity.referralInput;
            cancel = true;
        }

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && password.length() <= 5) {
            mActivity.passwordInput.setError(mActivity.getString(R.string.error_invalid_password));
            focusView = mActivity.passwordInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(nama)) {
            mActivity.nameInput.setError("Isi dengan nama lengkap anda");
            focusView = mActivity.nameInput;
            cancel = true;
        }

        // Check for a phone number.
        if (TextUtils.isEmpty(phone)) {
            mActivity.phoneInput.setError("Isi dengan nomor telepon atau whatsapp anda");
            focusView = mActivity.phoneInput;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mActivity.emailInput.setError("Silahkan isi alamat email yang benar");
            focusView = mActivity.emailInput;
            cancel = true;
        } else if (!email.contains("@")) {
            mActivity.emailInput.setError(mActivity.getString(R.string.error_invalid_email));
            focusView = mActivity.emailInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // last form field with an error.
            focusView.requestFocus();
        } else {
            // Fades the progress bar in from fully transparent to opaque over 2000 ms, slowing
            // toward the end.
            Animation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setInterpolator(new DecelerateInterpolator());
            fadeAnimation.setDuration(2000);
            mActivity.progressBar.setAnimation(fadeAnimation);
            mActivity.progressBar.setVisibility(View.VISIBLE);
            if (mActivity.captchaKey != null) {
                // Disabled so a second tap cannot send a duplicate registration; every failure
                // branch in onResult enables it again.
                mActivity.submitButton.setEnabled(false);
                HashMap<String, String> input= new HashMap<>();
                input.put("url", mActivity.getString(R.string.BASE_API_URL) + "auth/register_v2.php");
                input.put("email", email);
                input.put("password", password);
                input.put("hp", phone);
                input.put("nama", nama);
                input.put("key_cf", mActivity.captchaKey);
                // The referral code and the device id are sent together and only when a referral
                // was entered, using the same one-space rule as the required check.
                if (!EmptyChecker.isEmpty(mActivity.referralInput) && !mActivity.referralInput.getText().toString().equals(" ")) {
                    input.put("kode_referral", mActivity.referralInput.getText().toString());
                    input.put("id_android", AppHelper.getAndroidId());
                }
                // Request code 1 routes the server's answer to the registration branch of
                // onResult.
                new FileUploader(mActivity, input, 1, mActivity);
            }else if(mActivity.challengeUrl != null) {
                // No captcha key yet: show the challenge page first.
                CaptchaDialogFragment dialogFragment = new CaptchaDialogFragment();
                // The dialog cannot be dismissed by back press or outside taps, so the user must
                // get through the challenge page.
                dialogFragment.listener = new MultiDispatcher(0,mActivity);
                dialogFragment.challengeUrl = mActivity.challengeUrl;
                dialogFragment.setCancelable(false);
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().setCancelable(false);
                }
                dialogFragment.show(mActivity.getSupportFragmentManager(), "ChallangeWebView");
            } else {
                ToastUtils.styled(1, mActivity, "Silahkan coba restart aplikasi ini").show();
            }
        }
    }

    /**
     * A cancelled request triggers no action in this class.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onResult(int mApiKey, String mResponse) {
        if (mApiKey == 1) {
            try {
                JSONObject jsonObject = new JSONObject(mResponse);
                // Status "duplikat", "invalid_ref" and "gagal" each mark the field at fault, hide
                // progress, re-enable submit and reload the form; any other status is treated as a
                // possible success.
                if (jsonObject.optString("status").equals("duplikat")) {
                    emailInput.setError("Alamat email ini telah terdaftar");
                    emailInput.requestFocus();
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    loadRegistrationForm();
                } else if (jsonObject.optString("status").equals("invalid_ref")) {
                    referralInput.setError("Kode referral salah atau tidak tersedia");
                    referralInput.requestFocus();
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    loadRegistrationForm();
                } else if (jsonObject.optString("status").equals("gagal")) {
                    emailInput.setError("Pastikan anda telah mengisi email dengan benar");
                    emailInput.requestFocus();
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    loadRegistrationForm();
                } else {
                    // optString yields "" for absent keys, so success requires both "id_user" and
                    // "token" to be present and non-empty.
                    if (!jsonObject.optString("id_user").equals("") && !jsonObject.optString("token").equals("")) {
                        // apply() writes the user id, token and email to the private "settings"
                        // preferences in the background; the screen moves on without waiting for
                        // the write.
                        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("<Xy3ggAI7g8uiHrK", jsonObject.optString("id_user"));
                        editor.putString("95FL>jRSp4u", jsonObject.optString("token"));
                        editor.putString("h8xofn32foci48", jsonObject.optString("email"));
                        editor.apply();
                        // A failure while syncing the push token is only printed, so it never
                        // blocks navigation after a successful sign-up.
                        try {
                            AppHelper.syncFcmTokenFromStrings(getApplicationContext(), jsonObject.optString("id_user", "none"),jsonObject.optString("id_ship", null));
                        }  catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // Even in this case the credentials are already saved; a non-cancelable
                        // dialog is shown and the method returns before openNextScreen, leaving
                        // further handling to the dialog's button handler.
                        if(jsonObject.optString("status_ref").equals("duplikat")){
                            progressBar.setVisibility(View.GONE);
                            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this, 5);
                            AlertParams params = (AlertParams) alertDialogBuilder.params;
                            params.message = "Maaf, kamu telah melakukan pendaftaran dan mendapatkan komisi dari kode referral ini sebelumnya.";
                            alertDialogBuilder.setButton("Tutup",  new DialogClickHandler(2, DaftarActivity.this));
                            params.cancelable = false;
                            alertDialogBuilder.show();
                            return;
                        }
                        openNextScreen();
                    } else {
                        // Reached when the status is unrecognized and an id or token is missing;
                        // the form is reloaded so a new challenge is needed.
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.makeText(DaftarActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                        submitButton.setEnabled(true);
                        loadRegistrationForm();
                    }
                }
            } catch (JSONException e) {
                // Unlike the other failure branches, a malformed response does not reload the
                // form, so captchaKey and challengeUrl keep their values.
                progressBar.setVisibility(View.GONE);
                ToastUtils.makeText(DaftarActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
                AppHelper.reportError(null, e, null);
            }
        } else if (mApiKey == 2) {
            try {
                // The form answer enables submit and attaches its listener before parsing, so the
                // button works even if the JSON below fails to parse.
                submitButton.setEnabled(true);
                submitButton.setOnClickListener(new RegisterClickListener(this, 2));
                JSONObject jsonObject = new JSONObject(mResponse);
                if (jsonObject.optString("status").equals("aktif")) {
                    // The captcha wrapper and the mandatory-referral setting are applied only when
                    // the status is "aktif".
                    LinearLayout linearLayout = findViewById(R.id.wrapper_captcha);
                    linearLayout.setVisibility(View.VISIBLE);
                    JSONObject advSettings = AppHelper.getAdvancedSettingsJson(this);
                    if (advSettings != null) {
                        referralRequired = advSettings.has("wajib_referral") && advSettings.optBoolean("wajib_referral", false);
                    }
                }
                // A challenge URL is recorded whenever the key is present, whatever the status.
                if (jsonObject.has("url_challenge")) {
                    this.challengeUrl = jsonObject.optString("url_challenge", "");
                }
            } catch (Exception e) {
                AppHelper.reportError(null, e, null);
            }
        }
    }

    /**
     * Sends the new user to number verification when it is required and the account is active;
     * otherwise opens the dashboard.
     */
    public final void openNextScreen() {
        if (AppHelper.isNumberVerificationRequired(this) && AppHelper.isAccountActive(this)) {
            startActivity(new Intent(this, VerifyNomorActivity.class));
            finish();
        } else {
            Intent dashboardIntent = new Intent(this, Dashboard_New.class);
            dashboardIntent.putExtra("new", "new");
            // NEW_TASK together with CLEAR_TASK replaces the whole task, so back from the
            // dashboard cannot return to this sign-up screen.
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboardIntent);
            finish();
        }
    }

    /**
     * Clearing both fields first stops a key or URL from an earlier attempt being reused; request
     * code 2 sends the answer to the form branch of onResult.
     */
    public final void loadRegistrationForm() {
        this.captchaKey = null;
        this.challengeUrl = null;
        HashMap<String, String> input= new HashMap<>();
        input.put("url", getString(R.string.BASE_API_URL) + "auth/get_daftar_form.php");
        new FileUploader(DaftarActivity.this, input, 2, DaftarActivity.this);
    }


}
