/*
 * Passes a view and its insets listener on to app.compat.InsetsCompat.setOnApplyInsets, adding no
 * behaviour of its own.
 */
package compat;

import android.view.View;

import app.compat.WindowInsetsListener;

/** ViewCompat.setOnApplyWindowInsetsListener under another name; see app.compat.InsetsCompat. */
public final class InsetsCompat {

    public static void setInsetsListener(View view, WindowInsetsListener listener) {
        app.compat.InsetsCompat.setOnApplyInsets(view, listener);
    }
}
