package app.auth;

import com.google.firebase.auth.FirebaseUser;

/**
 * Firebase Auth's FirebaseUser as its token refresher (app.core.DispatchRunnable kind 8) holds
 * the signed-in user.
 */
public abstract class AuthUser extends FirebaseUser {
    protected AuthUser(String phoneNumber) {
        super(phoneNumber);
    }
}
