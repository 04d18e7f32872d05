// Stand-in for com.google.firebase.FirebaseApp under the name app.core.DispatchRunnable uses: the
// same registered app, handed on to FirebaseApp.
package app.firebase;

import com.google.firebase.FirebaseApp;

public final class AppRegistry extends FirebaseApp {

    private AppRegistry(FirebaseApp app) {
        super(app);
    }

    public static AppRegistry getInstance(String name) {
        return new AppRegistry(FirebaseApp.getInstance(name));
    }
}
