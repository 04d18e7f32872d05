/*
 * Runs phone-number verification for the verification screen. It shows a progress dialog, then
 * passes the phone credential to FirebaseAuth, and the result goes to a completion listener bound
 * to the activity. The fields hold the state VerifierCallback updates, such as verificationId and
 * resending.
 */
package app.auth;

import accounts.ResultHolder;

import app.auth.models.PhoneCredential;
import app.callback.CallbackDispatcher;
import app.check.AppHandler;
import app.check.Preconditions;
import app.util3.AppHelper;

import co.zalnevex.AUTH.VerifyNomorActivity;

import com.google.firebase.auth.FirebaseAuth;

import core.AuthKeyHelper;

public final class PhoneVerifier {

    public VerifyNomorActivity pendingActivity;

    public boolean resending;

    public FirebaseAuth auth;

    public String verificationId;

    public VerifierCallback callback;

    public VerifyNomorActivity activity;

    public final void startVerification(PhoneCredential credential) {
        final VerifyNomorActivity activity = this.activity;
        AppHelper.showProgressDialog(activity, "", "Sedang melakukan verifikasi nomor hp", false);

        FirebaseAuth firebaseAuth = auth;
        ResultHolder user = firebaseAuth.f;
        // A null value takes the first call, answered by CallbackDispatcher code 2. Otherwise the
        // credential is null-checked and used with the auth instance for that value's app name,
        // answered by AppHandler code 6.
        if (user == null) {
            firebaseAuth.a(credential).addOnCompleteListener(activity, new CallbackDispatcher(2, this));
            return;
        }
        Preconditions.checkNotNull(credential);
        FirebaseAuth.getInstance(AuthKeyHelper.getInstance(user.appName)).g(user, credential).addOnCompleteListener(activity, new AppHandler(this, 6, credential));
    }

}
