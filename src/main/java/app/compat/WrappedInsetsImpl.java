package app.compat;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Insets backed by the platform's WindowInsets (API 20+): round flag and system window insets come
 * from them. Below API 30 a type mask is answered with the system window insets.
 */
public class WrappedInsetsImpl extends InsetsImpl {
    public final WindowInsets platformInsets;
    private Insets systemWindowInsets;

    public WrappedInsetsImpl(WindowInsetsCompat insets, WindowInsets platformInsets) {
        super(insets);
        this.platformInsets = platformInsets;
    }

    @Override
    public boolean isRound() {
        return platformInsets.isRound();
    }

    @Override
    public Insets getSystemWindowInsets() {
        if (systemWindowInsets == null) {
            systemWindowInsets = Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                    platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
        }
        return systemWindowInsets;
    }

    @Override
    public Insets getInsets(int typeMask) {
        return getSystemWindowInsets();
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        BuilderImpl builder = new Impl20Builder(WindowInsetsCompat.wrap(platformInsets, null));
        builder.setInsets(WindowInsetsCompat.subtract(getSystemWindowInsets(), left, top, right, bottom));
        return builder.build();
    }
}
