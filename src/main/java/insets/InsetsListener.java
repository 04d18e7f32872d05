package insets;

import android.view.View;
import androidx.core.graphics.Insets;

import app.compat.WindowInsetsCompat;
import app.compat.WindowInsetsListener;

/**
 * Edge-to-edge insets (API 35) for the dashboard's floating button (kind 4): it moves up by the
 * navigation bar's height, as the bottom navigation beneath it does.
 */
public final class InsetsListener implements WindowInsetsListener {
    public InsetsListener(int kind) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.impl.getInsets(7);
        view.setTranslationY(-bars.bottom);
        return insets;
    }
}
