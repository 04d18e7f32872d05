// Stand-in for com.google.firebase.FirebaseApp's statics under the name the app's start uses
// (co.zalnevex.NotifikasiApp): getApps and initializeApp, handed on to FirebaseApp.
package app.setup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class AuthKeyHelper {
    /** The apps registered in this process. */
    public static List<FirebaseApp> getInstances() {
        return FirebaseApp.getApps(null);
    }

    /** Registers the default app; throws IllegalStateException when it exists already. */
    public static FirebaseApp initialize(Context context, AppOptions options) {
        return FirebaseApp.initializeApp(context, options);
    }
}
