package app.session;

/**
 * Firebase Auth's AuthResult: the user a sign-in ended with.
 */
public class AuthResult implements com.google.firebase.auth.AuthResult {
    public final ResultHolder holder;

    public AuthResult(ResultHolder holder) {
        this.holder = holder;
    }
}
