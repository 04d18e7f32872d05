package app.auth.internal;

import com.google.firebase.FirebaseApp;

/**
 * What Firebase Auth's component registrar (app.auth.models.AuthComponentRegistrar) creates for
 * an app.
 */
public final class AuthComponentImpl {
    public AuthComponentImpl(FirebaseApp app) {
    }
}
