package id.crescento;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util3.AppHelper;
import chip.ChipOutlineProvider;

/**
 * Image with one curved edge: the picture is clipped to the curve and the shadow follows it. g
 * and h are the view's width and height, l the depth of the curve, r its direction (0 outward, 1
 * inward) and k the edge (0 bottom, 1 top).
 */
public class CrescentoImageView extends AppCompatImageView {

    public int g;
    public int h;
    public int l;
    public int r;
    public int k;
    private Path clipPath;

    public CrescentoImageView(Context context) {
        this(context, null);
    }

    public CrescentoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        l = Math.round(50 * context.getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ChipOutlineProvider(this, 2));
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        super.onSizeChanged(w, hh, oldw, oldh);
        g = w;
        h = hh;
        clipPath = AppHelper.createCurvedPathAlt(g, h, l, r, k);
        invalidateOutline();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath != null) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
