package app.compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * ViewCompat.setOnApplyWindowInsetsListener for the app's WindowInsetsListener: the view's insets
 * are handed to the listener as app.compat.WindowInsetsCompat and its answer back to the view.
 */
public final class InsetsCompat {

    public static void setOnApplyInsets(View view, WindowInsetsListener listener) {
        if (listener == null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null);
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, WindowInsetsCompat.wrap(insets.toWindowInsets(), v));
            android.view.WindowInsets platform = result.toWindowInsets();
            return platform == null ? androidx.core.view.WindowInsetsCompat.CONSUMED
                    : androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(platform, v);
        });
    }
}
