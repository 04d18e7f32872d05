// Stand-in for com.google.firebase.auth.internal.FederatedSignInActivity (firebase-auth), the screen
// of web-based (federated) sign-ins. No such sign-in can run here. E is the handler its time-out
// runs on and F the pending time-out; A() ends the screen as cancelled, as a time-out does.
package com.google.firebase.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class FederatedSignInActivity extends Activity {
    public static Handler E;
    public static Runnable F;

    public void A() {
        F = null;
        Intent result = new Intent();
        result.putExtra("com.google.firebase.auth.internal.EXTRA_CANCELED", true);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
