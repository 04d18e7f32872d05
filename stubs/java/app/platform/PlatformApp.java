// Stand-in for com.google.firebase.FirebaseApp under the name app.tagged.TaggedHolder uses: the
// same registered app, handed on to FirebaseApp.
package app.platform;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class PlatformApp extends FirebaseApp {

    private PlatformApp(FirebaseApp app) {
        super(app);
    }

    public void ensureActive() {
        checkNotDeleted();
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
