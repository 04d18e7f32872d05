/*
 * Makes a view extend behind the bottom system inset. Its height becomes a fixed extra amount plus
 * the bottom inset, and its bottom padding becomes the inset, so its content stays above the inset
 * area. The insets are returned as received, without consuming them.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import androidx.core.graphics.Insets;

import app.compat.WindowInsetsCompat;
import app.compat.WindowInsetsListener;
import co.zalnevex.PRODUK.Detail_Barang;

public final class InsetPaddingListener implements WindowInsetsListener {
    public final int extraHeight;

    public InsetPaddingListener(int i) {
        this.extraHeight = i;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int ignored = Detail_Barang.DEFAULT_FLAGS;
        Insets insets = windowInsets.impl.getInsets(7);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // For example, `extraHeight` 56 and a bottom inset of 48 give height 104 and bottom
        // padding 48, leaving 56 for content.
        int bottom = insets.bottom;
        // the view grows by the bottom inset and pads its content above it
        layoutParams.height = this.extraHeight + bottom;
        view.setLayoutParams(layoutParams);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
        return windowInsets;
    }
}
