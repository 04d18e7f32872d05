// Stand-in for com.google.firebase.FirebaseApp under the name app.check.AppHandler uses: the same
// registered app, handed on to FirebaseApp.
package firebase;

import com.google.firebase.FirebaseApp;

public final class AppInstance extends FirebaseApp {

    private AppInstance(FirebaseApp app) {
        super(app);
    }

    public static AppInstance getInstance(String name) {
        return new AppInstance(FirebaseApp.getInstance(name));
    }
}
