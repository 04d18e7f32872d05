/*
 * Handles taps on the login screen. Each listener instance is bound to one action code at
 * construction and always does that job. Action 0 checks the typed email and password and, if both
 * pass, shows a progress bar and opens a captcha dialog that cannot be cancelled and reports back
 * to the activity. Actions 1 and 3 start other activities. Action 2 builds and shows a
 * reset-password dialog. Every other code starts an account sign-in flow that only "pro" and
 * "bisnis" accounts may use.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import app.check.Preconditions;
import app.concurrent.ApiTask;
import app.handlers.ActionClickListener;
import app.tagged.AuthApi;
import app.tagged.ItemFragment;
import app.util3.AppHelper;

import co.zalnevex.AKUN.LaporkanAplikasi;
import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.R;

import base.BaseActivity;
import signinapi.SignInApis;
import support.ViewUtils;
import toast.ToastUtils;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Codes 0 to 3 have their own cases, and any other value,
     * negative ones included, reaches the default sign-in branch.
     */
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Each case ends in its own return, so exactly one branch runs per tap.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                LoginActivity login = this.activity;
                // Errors left by an earlier attempt are cleared first, so only the problems found
                // in this attempt stay visible.
                login.emailInput.setError(null);
                login.passwordInput.setError(null);
                String email = login.emailInput.getText().toString();
                String password = login.passwordInput.getText().toString();
                boolean focusNeeded = false;
                View focusView = null;
                // An empty password passes this check. Only a non-empty password of four
                // characters or fewer is rejected: "abcd" (length 4) fails while "abcde" passes.
                if (!TextUtils.isEmpty(password) && password.length() <= 4) {
                    login.passwordInput.setError(login.getString(R.string.error_invalid_password));
                    focusView = login.passwordInput;
                    focusNeeded = true;
                }
                // The email checks run after the password check, so when both fail the email field
                // takes focus. The chain is exclusive: the challenge URL is only checked once the
                // email is non-empty and contains '@'.
                if (TextUtils.isEmpty(email)) {
                    login.emailInput.setError(login.getString(R.string.error_field_required));
                    focusView = login.emailInput;
                    focusNeeded = true;
                } else if (!email.contains("@")) {
                    login.emailInput.setError(login.getString(R.string.error_invalid_email));
                    focusView = login.emailInput;
                    focusNeeded = true;
                } else if (login.challengeUrl == null) {
                    ToastUtils.error(1, login, "Gagal mendapatkan url verifikasi anti bot, coba restart aplikasi ini, atau lakukan update aplikasi").show();
                    focusView = login.emailInput;
                    focusNeeded = true;
                }
                // Every path that sets focusNeeded also sets focusView, so focusView is non-null
                // here.
                if (focusNeeded) {
                    focusView.requestFocus();
                } else {
                    // Fades the progress bar in over 2000 ms on a decelerating curve while the
                    // captcha dialog opens.
                    AlphaAnimation animFadein = new AlphaAnimation(0.0f, 1.0f);
                    animFadein.setInterpolator(new DecelerateInterpolator());
                    animFadein.setDuration(2000);
                    login.progressBar.setAnimation(animFadein);
                    // 0 is View.VISIBLE.
                    login.progressBar.setVisibility(0);
                    CaptchaDialogFragment captchaDialogFragment = new CaptchaDialogFragment();
                    // The captcha outcome goes to a dispatcher built with code 2 and the activity.
                    // The fragment needs this listener and the challenge URL before it is shown.
                    captchaDialogFragment.listener = new MultiDispatcher(2, login);
                    captchaDialogFragment.challengeUrl = login.challengeUrl;
                    captchaDialogFragment.setCancelable(false);
                    // Before show() the fragment has not created its dialog, so getDialog() can
                    // return null here. The fragment-level setCancelable(false) above still
                    // applies to the dialog it creates later.
                    Dialog dialog = captchaDialogFragment.getDialog();
                    if (dialog != null) {
                        dialog.setCancelable(false);
                    }
                    captchaDialogFragment.show(login.getSupportFragmentManager(), "ChallangeWebView");
                }
                return;
            }
            case 1: {
                Context context = this.activity;
                Intent intent = new Intent(context, DaftarActivity.class);
                context.startActivity(intent);
                return;
            }
            case 2: {
                LoginActivity resetHost = this.activity;
                // The dialog is kept in a field on the activity rather than in a local variable,
                // so it outlives this call.
                resetHost.resetPasswordDialog = new Dialog(resetHost);
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView, because the window throws once content has been set.
                resetHost.resetPasswordDialog.getWindow().requestFeature(1);
                View view2 = resetHost.getLayoutInflater().inflate(R.layout.akun_dialog_reset, (ViewGroup) null);
                resetHost.resetPasswordDialog.setContentView(view2);
                Button button = (Button) ViewUtils.findInWindow(0, resetHost.resetPasswordDialog.getWindow(), view2, R.id.buttonSubmit);
                EditText emailInput = (EditText) view2.findViewById(R.id.editEmail);
                // The submit button gets an ActionClickListener built from this listener, action
                // code 3 and the dialog's email field.
                button.setOnClickListener(new ActionClickListener(this, 3, emailInput));
                resetHost.resetPasswordDialog.show();
                return;
            }
            case 3: {
                Context context = this.activity;
                context.startActivity(new Intent(context, LaporkanAplikasi.class));
                return;
            }
            default: {
                LoginActivity loginActivity = this.activity;
                // Only account types "pro" and "bisnis" may use this sign-in; any other type gets
                // an info toast instead.
                if (AppHelper.accountType(loginActivity).equals("pro") || AppHelper.accountType(loginActivity).equals("bisnis")) {
                    final ApiTask client = (ApiTask) loginActivity.googleApiClient;
                    SignInApis.IMPL.getClass();
                    BaseActivity hostActivity = client.hostActivity;
                    com.google.android.gms.common.api.e_2 key = SignInApis.CLIENT_KEY;
                    // Looks up the API client registered under the sign-in key. A missing entry
                    // gives null, and the check below then throws with the message shown.
                    final com.google.android.gms.common.api.d_2 value = (com.google.android.gms.common.api.d_2) client.apiClients.getOrDefault(key, null);
                    Preconditions.requireNonNull(value, "Appropriate Api was not requested.");
                    final Intent intent2 = AuthApi.signInIntent(hostActivity, ((ItemFragment) value).options);
                    // Request code 1 tags this launch, so the activity can recognise the sign-in
                    // result when it comes back through the activity-result callback.
                    loginActivity.startActivityForResult(intent2, 1);
                } else {
                    ToastUtils.info(1, loginActivity, "Silahkan hubungi admin untuk menggunakan fitur ini").show();
                }
                return;
            }
        }
    }
}
