/*
 * Keeps a list of Graphic objects and draws each of them, in insertion order, on every draw of
 * this view. add, remove and clear change the list under a lock and then request a redraw with
 * postInvalidate, which may be called from threads other than the UI thread.
 */
package id.Scanner.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * View laid over the camera preview that draws one Graphic per detected item (the barcodes the
 * scanner is tracking).
 */
public class GraphicOverlay extends View {

    /** Something drawn over the preview; it redraws the overlay with postInvalidate(). */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        protected Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    /**
     * Guards graphics: onDraw holds it for the whole loop, so a change made from another thread
     * waits until the frame is drawn instead of altering the list during iteration.
     */
    private final Object lock = new Object();
    private final ArrayList<Graphic> graphics = new ArrayList<>();

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
