package common;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.checkout3.InsetsScrimDrawable;

/** Applies window insets to a fragment's view: the same as InsetsScrimDrawable.applyInsetsView. */
public final class InsetsUtils {

    public static void applyInsetsView(FragmentActivity activity, View view) {
        InsetsScrimDrawable.applyInsetsView(activity, view);
    }
}
