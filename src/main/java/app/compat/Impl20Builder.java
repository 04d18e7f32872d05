package app.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Builder below API 29: replaces the system window insets of the platform insets it starts from.
 * Without platform insets it builds the empty insets.
 */
public class Impl20Builder extends BuilderImpl {
    private final WindowInsets platformInsets;
    private Insets systemWindowInsets;

    public Impl20Builder() {
        this.platformInsets = null;
    }

    public Impl20Builder(WindowInsetsCompat insets) {
        this.platformInsets = insets.toWindowInsets();
    }

    @Override
    public void setInsets(Insets systemWindowInsets) {
        this.systemWindowInsets = systemWindowInsets;
    }

    @Override
    public WindowInsetsCompat build() {
        if (platformInsets == null) {
            return new WindowInsetsCompat();
        }
        WindowInsets result = platformInsets;
        if (systemWindowInsets != null) {
            result = platformInsets.replaceSystemWindowInsets(systemWindowInsets.left, systemWindowInsets.top,
                    systemWindowInsets.right, systemWindowInsets.bottom);
        }
        return WindowInsetsCompat.wrap(result, null);
    }
}
