/*
 * Sets a single tint colour on a drawable through DrawableCompat, with one static call and no
 * state.
 */
package tint;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** DrawableCompat.setTint under a shorter name. */
public final class DrawableTinter {

    public static void tint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
