package insets;

import android.app.Activity;
import android.view.View;
import androidx.core.graphics.Insets;

import app.checkout3.InsetsScrimDrawable;
import app.compat.WindowInsetsCompat;
import app.compat.WindowInsetsListener;

/**
 * Edge-to-edge insets (API 35), by kind: 13 pads an activity's content below the status bar and
 * above the navigation bar and paints the status bar strip (InsetsScrimDrawable) behind it, on the
 * content frame; 12 pads a full-screen fragment view the same way; 24 lifts DeliveryMap's courier
 * card above the navigation bar.
 */
public final class InsetsHandler implements WindowInsetsListener {
    public final int kind;
    public final Object target;

    public InsetsHandler(int kind) {
        this(kind, null);
    }

    public InsetsHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.impl.getInsets(7);
        switch (kind) {
            case 13: {
                Activity activity = (Activity) target;
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                ((View) view.getParent()).setBackground(InsetsScrimDrawable.obtain(activity, bars));
                return WindowInsetsCompat.CONSUMED;
            }
            case 12:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            default:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                return insets;
        }
    }
}
