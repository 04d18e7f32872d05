/*
 * Paints a solid bar over the top inset area and installs inset handlers on Android 35 and later.
 * One static drawable is shared: obtain creates it on first use and afterwards only updates its
 * size and insets. The colour from the first call therefore stays, and every holder sees the
 * latest values.
 */
package app.checkout3;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.graphics.Insets;

import java.util.WeakHashMap;

import androidx.fragment.app.FragmentActivity;
import app.compat.InsetsCompat;
import app.compat.ViewCompatHelper;
import base.BaseActivity;
import insets.InsetsHandler;

public final class InsetsScrimDrawable extends Drawable
{
    /**
     * Shared across all activities, so a later obtain call changes the drawable an earlier caller
     * already holds.
     */
    public static InsetsScrimDrawable instance;
    public int width;
    public int height;
    public final int color;
    public Insets insetsHolder;

    public static InsetsScrimDrawable obtain(Activity activity, Insets insets)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Width and height come from the default display's metrics at call time.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (instance == null)
        {
            instance = new InsetsScrimDrawable(displayMetrics.widthPixels, displayMetrics.heightPixels,
                    activity.getResources().getColor(2131099702), insets);
        }
        else
        {
            instance.width = displayMetrics.widthPixels;
            instance.height = displayMetrics.heightPixels;
            instance.insetsHolder = insets;
        }
        return instance;
    }

    public InsetsScrimDrawable(int width, int height, int color, Insets insets) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.insetsHolder = insets;
    }

    /**
     * Pasang berdasarkan activity
     */
    public static void applyInsetsActivity(BaseActivity baseActivity)
    {
        if (Build.VERSION.SDK_INT >= 35) {
            // The handler goes on the first child of the view found under that id, and that child
            // must be a ViewGroup.
            ViewGroup currentFocus = (ViewGroup) ((ViewGroup) baseActivity.findViewById(16908290)).getChildAt(0);

            // Activities use InsetsHandler kind 13, and fragment views use kind 12.
            InsetsHandler insetsHandlerInline2 = new InsetsHandler(13, baseActivity);
            WeakHashMap weakHashMap = ViewCompatHelper.tagMap;
            InsetsCompat.setOnApplyInsets(currentFocus, insetsHandlerInline2);
        }
    }

    /**
     * Pasang berdasarkan fragment
     */
    public static void applyInsetsView(FragmentActivity appFragment, View view)
    {
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsHandler insetsHandlerInline2 = new InsetsHandler(12, appFragment);
            WeakHashMap weakHashMap = ViewCompatHelper.tagMap;
            InsetsCompat.setOnApplyInsets(view, insetsHandlerInline2);
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(this.color);

        // Only the top inset is drawn, and a top of 0 draws nothing; the bar spans the full stored
        // width, so a top inset of 80 paints the rectangle from y 0 to 80.
        int insetHeight = this.insetsHolder.top;
        if (insetHeight > 0) {
            canvas.drawRect(0.0f, 0.0f, this.width, insetHeight, paint);
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        // The intrinsic size is the display size captured by obtain.
        return this.height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
