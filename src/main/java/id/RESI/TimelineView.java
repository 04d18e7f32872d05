package id.RESI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Left column of a tracking row: a marker drawable in the middle, with a line running up to the
 * row above and down to the row below. The lines at the two ends of the list are hidden by
 * setLines.
 */
public class TimelineView extends View {

    public Drawable markerDrawable;
    public int markerSize;
    public boolean startLineShown = true;
    public boolean endLineShown = true;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = Math.round(20 * density);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setMarker(Drawable marker) {
        markerDrawable = marker;
        initView();
    }

    public void setLines(boolean start, boolean end) {
        startLineShown = start;
        endLineShown = end;
        invalidate();
    }

    /** Places the marker for the current size and redraws. */
    public void initView() {
        if (markerDrawable != null) {
            int size = Math.min(markerSize, Math.min(getWidth(), getHeight()));
            if (size <= 0) {
                size = markerSize;
            }
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            markerDrawable.setBounds(left, top, left + size, top + size);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float top = markerDrawable != null ? markerDrawable.getBounds().top : getHeight() / 2f;
        float bottom = markerDrawable != null ? markerDrawable.getBounds().bottom : getHeight() / 2f;
        if (startLineShown) {
            canvas.drawLine(x, 0, x, top, linePaint);
        }
        if (endLineShown) {
            canvas.drawLine(x, bottom, x, getHeight(), linePaint);
        }
        if (markerDrawable != null) {
            markerDrawable.draw(canvas);
        }
    }
}
