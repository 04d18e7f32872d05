/*
 * API 30 inset implementation that reads insets for any type mask straight from the platform
 * WindowInsets after converting the mask with InsetsTypes.toPlatformType. It also holds the
 * CONSUMED wrapper that WindowInsetsCompat uses on API 30 and above, and does nothing when the
 * root view attaches.
 */
package app.compat;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class InsetsImpl30 extends InsetsImpl29 {
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.wrap(WindowInsets.CONSUMED, null);

    public InsetsImpl30(WindowInsetsCompat insets, WindowInsets windowInsets) {
        super(insets, windowInsets);
    }

    @Override
    public void onRootViewAttached(View view) {
    }

    @Override
    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }
}
