/*
 * API 29 inset implementation that adds gesture and tappable-element insets, read from the
 * platform WindowInsets held by the superclass on first use and cached as converted Insets.
 * Insetting is delegated to the platform and the result is rewrapped without a root view.
 */
package app.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class InsetsImpl29 extends InsetsImpl28 {
    /**
     * A null cache means that value has not been read from the platform yet.
     */
    public Insets systemGestureInsets = null;
    public Insets mandatorySystemGestureInsets = null;
    public Insets tappableElementInsets = null;

    public InsetsImpl29(WindowInsetsCompat insets, WindowInsets windowInsets) {
        super(insets, windowInsets);
    }
    @Override
    public Insets getMandatorySystemGestureInsets() {
        if (this.mandatorySystemGestureInsets == null) {
            this.mandatorySystemGestureInsets = Insets.toCompatInsets(this.platformInsets.getMandatorySystemGestureInsets());
        }

        return this.mandatorySystemGestureInsets;
    }

    @Override
    public Insets getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = Insets.toCompatInsets(this.platformInsets.getSystemGestureInsets());
        }

        return this.systemGestureInsets;
    }

    @Override
    public Insets getTappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = Insets.toCompatInsets(this.platformInsets.getTappableElementInsets());
        }

        return this.tappableElementInsets;
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        // Passing null as the root view makes wrap skip the root-window-inset setup.
        return WindowInsetsCompat.wrap(this.platformInsets.inset(left, top, right, bottom), null);
    }

    @Override
    public void setStableInsets(Insets stableInsets) {
    }
}
