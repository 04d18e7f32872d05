// Stand-in for com.google.firebase.FirebaseApp under the name co.zalnevex.AUTH.KostumLoginActivity
// uses: the same registered app, handed on to FirebaseApp.
package authkey;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class AuthKeyHelper extends FirebaseApp {

    private AuthKeyHelper(FirebaseApp app) {
        super(app);
    }

    /** The default app, or null when it was never initialized. */
    public static AuthKeyHelper getInstance(Context context) {
        FirebaseApp app = FirebaseApp.initializeApp(context);
        return app == null ? null : new AuthKeyHelper(app);
    }
}
