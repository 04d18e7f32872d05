package widget;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

/**
 * A long-press and hover tooltip for a view before API 26 (AppCompat's TooltipCompatHandler,
 * which TooltipCompat installs); currentTooltip is the one showing, pendingTooltip the one about
 * to show.
 */
public final class TooltipHelper {
    public static TooltipHelper currentTooltip;
    public static TooltipHelper pendingTooltip;

    public final View anchorView;
    private final CharSequence text;

    public TooltipHelper(View anchorView, CharSequence text) {
        this.anchorView = anchorView;
        this.text = text;
        TooltipCompat.setTooltipText(anchorView, text);
    }

    public static void setCurrent(TooltipHelper tooltip) {
        if (currentTooltip != null && tooltip == null) {
            TooltipCompat.setTooltipText(currentTooltip.anchorView, null);
            TooltipCompat.setTooltipText(currentTooltip.anchorView, currentTooltip.text);
        }
        currentTooltip = tooltip;
    }

    public void cancelPending() {
        if (pendingTooltip == this) {
            pendingTooltip = null;
        }
    }
}
