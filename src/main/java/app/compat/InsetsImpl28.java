/*
 * Adds display-cutout access to the inherited platform-backed insets: the cutout is wrapped from
 * the platform insets, and consuming it wraps the platform's consumed copy as new compat insets.
 */
package app.compat;

import android.view.WindowInsets;

/** Adds the API 28 display cutout. */
public class InsetsImpl28 extends InsetsImpl21 {

    public InsetsImpl28(WindowInsetsCompat insets, WindowInsets platformInsets) {
        super(insets, platformInsets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        return DisplayCutoutCompat.wrap(platformInsets.getDisplayCutout());
    }

    @Override
    public WindowInsetsCompat consumeDisplayCutout() {
        return WindowInsetsCompat.wrap(platformInsets.consumeDisplayCutout(), null);
    }
}
