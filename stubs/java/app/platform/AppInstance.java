// Stand-in for com.google.firebase.FirebaseApp under the name app.callback.CallbackDispatcher uses:
// the same registered app, handed on to FirebaseApp.
package app.platform;

import com.google.firebase.FirebaseApp;

public final class AppInstance extends FirebaseApp {

    private AppInstance(FirebaseApp app) {
        super(app);
    }

    public static AppInstance forName(String name) {
        return new AppInstance(FirebaseApp.getInstance(name));
    }
}
