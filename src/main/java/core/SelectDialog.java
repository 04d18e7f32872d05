package core;

import app.checkout3.InsetsScrimDrawable;
import base.BaseActivity;

/** Applies the screen's window insets: the same as InsetsScrimDrawable.applyInsetsActivity. */
public final class SelectDialog {

    public static void init(BaseActivity activity) {
        InsetsScrimDrawable.applyInsetsActivity(activity);
    }
}
