/*
 * Collects insets in one platform WindowInsets.Builder and wraps what it builds; setInsets changes
 * only the system window insets.
 */
package app.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Builder from API 29, over the platform's WindowInsets.Builder. */
public class Impl29Builder extends BuilderImpl {
    public final WindowInsets.Builder platformBuilder;

    public Impl29Builder() {
        this.platformBuilder = new WindowInsets.Builder();
    }

    public Impl29Builder(WindowInsetsCompat insets) {
        WindowInsets platformInsets = insets.toWindowInsets();
        // Insets with no platform form start from an empty builder, so nothing is copied.
        this.platformBuilder = platformInsets != null ? new WindowInsets.Builder(platformInsets) : new WindowInsets.Builder();
    }

    @Override
    public void setInsets(Insets systemWindowInsets) {
        // A null argument fails here, since toPlatformInsets is called on it.
        platformBuilder.setSystemWindowInsets(systemWindowInsets.toPlatformInsets());
    }

    @Override
    public WindowInsetsCompat build() {
        // Each call builds from the builder's current state, so a later setInsets does not change
        // an earlier result.
        return WindowInsetsCompat.wrap(platformBuilder.build(), null);
    }
}
