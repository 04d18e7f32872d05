package app.auth.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

/**
 * What Firebase Auth's component registrar (app.auth.models.AuthComponentRegistrar) creates for
 * an app: the app's FirebaseAuth.
 */
public final class AuthComponentImpl {
    public final FirebaseAuth auth;

    public AuthComponentImpl(FirebaseApp app) {
        this.auth = FirebaseAuth.getInstance(app);
    }
}
