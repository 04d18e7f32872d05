package androidx.activity;

import android.app.Activity;

/** ComponentActivity's fallback back press under its shrunk name: the activity finishes. */
public final class j_2 {
    public static void v(Activity activity) {
        activity.finishAfterTransition();
    }
}
