/*
 * Answers the consumed state and the two consume calls straight from the platform insets, each
 * consume giving a new wrapped copy. The stable insets are read once and cached.
 */
package app.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Adds the API 21 stable insets and the consume calls of the platform insets. */
public class InsetsImpl21 extends WrappedInsetsImpl {
    private Insets stableInsets;

    public InsetsImpl21(WindowInsetsCompat insets, WindowInsets platformInsets) {
        super(insets, platformInsets);
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        // The platform returns a copy with the stable part consumed; this object and its platform
        // insets keep their values.
        return WindowInsetsCompat.wrap(platformInsets.consumeStableInsets(), null);
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.wrap(platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public Insets getStableInsets() {
        // Filled lazily from the four platform stable inset values; after setStableInsets, the set
        // value is returned instead.
        if (stableInsets == null) {
            stableInsets = Insets.of(platformInsets.getStableInsetLeft(), platformInsets.getStableInsetTop(),
                    platformInsets.getStableInsetRight(), platformInsets.getStableInsetBottom());
        }
        return stableInsets;
    }

    @Override
    public void setStableInsets(Insets stableInsets) {
        this.stableInsets = stableInsets;
    }
}
