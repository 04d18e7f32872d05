// Stand-in for com.google.firebase.FirebaseApp under the name app.auth.PhoneVerifier (and
// app.auth.MessagingHolder) uses: the same registered app, handed on to FirebaseApp.
package core;

import com.google.firebase.FirebaseApp;

public final class AuthKeyHelper extends FirebaseApp {

    private AuthKeyHelper(FirebaseApp app) {
        super(app);
    }

    public static AuthKeyHelper getInstance(String name) {
        return new AuthKeyHelper(FirebaseApp.getInstance(name));
    }
}
