package widget;

import android.view.View;

/** The API 26+ path of AppCompat's TooltipCompat: the view shows the tooltip itself. */
public final class ViewTooltips {

    public static void setTooltipText(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
