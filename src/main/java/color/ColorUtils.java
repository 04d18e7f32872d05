/*
 * Static wrappers that pass each call unchanged to androidx.core.graphics.ColorUtils.
 */
package color;

import androidx.annotation.ColorInt;

/** androidx.core.graphics.ColorUtils, with setAlphaComponent called withAlpha. */
public final class ColorUtils {

    @ColorInt
    public static int withAlpha(@ColorInt int color, int alpha) {
        // Replaces only the alpha byte: color 0xFFFF0000 with alpha 0x80 gives 0x80FF0000.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    @ColorInt
    public static int compositeColors(@ColorInt int foreground, @ColorInt int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }
}
