package id.crescento;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util3.AppHelper;
import chip.ChipOutlineProvider;

/**
 * Container whose bottom edge is curved outward: children are clipped to the curve and the
 * shadow follows it. g and h are the view's width and height, i the depth of the curve.
 */
public class CrescentoContainer extends RelativeLayout {

    public int g;
    public int h;
    public int i;
    private Path clipPath;

    public CrescentoContainer(Context context) {
        this(context, null);
    }

    public CrescentoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        i = Math.round(50 * context.getResources().getDisplayMetrics().density);
        setOutlineProvider(new ChipOutlineProvider(this, 1));
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        super.onSizeChanged(w, hh, oldw, oldh);
        g = w;
        h = hh;
        clipPath = AppHelper.createCurvedPathAlt(g, h, i, 0, 0);
        invalidateOutline();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipPath != null) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
