package authcore;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Firebase Auth's internal result callback of a sign-in call, made with the auth instance the
 * result belongs to. The kind only told merged callbacks apart.
 */
public final class AuthResultCallback {
    public AuthResultCallback(FirebaseAuth auth, int kind) {
    }
}
