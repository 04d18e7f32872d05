// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (play-services-auth),
// the screen a Google sign-in intent opens. No Google account can be chosen here: the result is
// "cancelled" (status 12501, SIGN_IN_CANCELLED) unless a test's own call set the account to return
// (setNextAccount), which is then returned once with RESULT_OK, as the real screen does, in the
// "googleSignInAccount" and "googleSignInStatus" extras. F and G are the result code and intent (the
// names the app's files read them by).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInHubActivity extends Activity {
    private static GoogleSignInAccount nextAccount;

    public int F;
    public Intent G;

    /** The account the next sign-in returns (null: the next sign-in is cancelled). */
    public static synchronized void setNextAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    private static synchronized GoogleSignInAccount takeNextAccount() {
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = takeNextAccount();
        G = new Intent();
        if (account != null) {
            F = RESULT_OK;
            G.putExtra("googleSignInAccount", account);
            G.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } else {
            F = RESULT_CANCELED;
            G.putExtra("googleSignInStatus", new Status(12501));
        }
        setResult(F, G);
        finish();
    }
}
