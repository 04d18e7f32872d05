// Stand-in for com.google.firebase.FirebaseApp under the name
// app.auth.models.AuthComponentRegistrar uses: the same registered app, handed on to FirebaseApp.
package app.core;

import com.google.firebase.FirebaseApp;

public final class AuthKeyHelper extends FirebaseApp {

    private AuthKeyHelper(FirebaseApp app) {
        super(app);
    }
}
