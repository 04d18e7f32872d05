/*
 * Registers a window-insets listener on a view by forwarding straight to
 * InsetsCompat.setOnApplyInsets, adding no logic of its own.
 */
package viewcompat;

import android.view.View;

import app.compat.InsetsCompat;
import app.compat.WindowInsetsListener;

/** ViewCompat.setOnApplyWindowInsetsListener under another name; see app.compat.InsetsCompat. */
public final class ViewCompatUtil {

    public static void setInsetsListener(View view, WindowInsetsListener listener) {
        InsetsCompat.setOnApplyInsets(view, listener);
    }
}
