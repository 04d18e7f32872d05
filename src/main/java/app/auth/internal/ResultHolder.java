package app.auth.internal;

import app.auth.AuthUser;

/**
 * Firebase Auth's own FirebaseUser as its sign-out-on-invalid-user check
 * (app.auth.models.SignOutStatusCallback) holds it.
 */
public abstract class ResultHolder extends AuthUser {
    protected ResultHolder(String phoneNumber) {
        super(phoneNumber);
    }
}
