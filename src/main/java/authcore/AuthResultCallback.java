package authcore;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Firebase Auth's internal result callback of a sign-in call: the auth instance the result
 * belongs to. The kind only told merged callbacks apart.
 */
public final class AuthResultCallback {
    public final FirebaseAuth auth;

    public AuthResultCallback(FirebaseAuth auth, int kind) {
        this.auth = auth;
    }
}
