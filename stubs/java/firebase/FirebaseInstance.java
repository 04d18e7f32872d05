// Stand-in for com.google.firebase.FirebaseApp under the name co.zalnevex.AUTH.LoginActivity uses:
// the same registered app, handed on to FirebaseApp.
package firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class FirebaseInstance extends FirebaseApp {

    private FirebaseInstance(FirebaseApp app) {
        super(app);
    }

    /** The default app, or null when it was never initialized. */
    public static FirebaseInstance initialize(Context context) {
        FirebaseApp app = FirebaseApp.initializeApp(context);
        return app == null ? null : new FirebaseInstance(app);
    }
}
