/*
 * Draws its picture through a Matrix it keeps itself. fitImage sets a centred fit-to-view scale,
 * pinches and double taps multiply it by a zoom kept in scale, and drags post translations. After
 * every zoom or drag, fixTranslation clamps the offset so the picture covers the view or stays
 * centred, and only then is the matrix applied. Touches go first to the scale and gesture
 * detectors, then to the state field that decides whether a move drags. A fling posts a
 * FlingRunnable with the velocity, and the next finger down cancels it.
 */
package id.costum;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FlingRunnable;
import touch.TouchMode;

/**
 * Image view for the full-screen image viewers: the picture starts fitted to the view, can be
 * pinched between 1x and 4x, dragged while zoomed and flung (FlingRunnable); a double tap
 * switches between fitted and 2x.
 */
public class TouchImageView extends AppCompatImageView {

    /** Milliseconds between two frames of the fling animation. */
    public static final int ANIMATION_FLAG = 16;

    /**
     * Bounds of scale relative to the fitted size: 1 is the fitted picture, 4 is four times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    public final Context context;
    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public int viewWidth;
    public int viewHeight;
    public TouchMode state = TouchMode.NONE;
    /**
     * Zoom relative to the fitted picture; zoomBy posts only the ratio between the new and old
     * value, so the matrix scale stays fit times this.
     */
    public float scale = 1f;
    /** Size of the picture when fitted to the view (scale 1). */
    public float fitWidth;
    public float fitHeight;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final PointF last = new PointF();
    private FlingRunnable fling;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // ZOOM stops ACTION_MOVE from dragging during a pinch; onScaleEnd sets NONE, so
                // the finger still down does not drag until it is lifted and pressed again.
                setState(TouchImageView.this, TouchMode.ZOOM);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                setState(TouchImageView.this, TouchMode.NONE);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling = new FlingRunnable(TouchImageView.this, (int) velocityX, (int) velocityY);
                postOnAnimation(fling);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From the fitted picture the factor is 2, giving 2x; from any other zoom it is
                // 1/scale, so scale 3 goes back to 1 around the tap point.
                zoomBy((scale == MIN_SCALE ? 2f : MIN_SCALE) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public static void setState(TouchImageView view, TouchMode state) {
        view.state = state;
    }

    /** Width of the picture on screen at the current zoom. */
    public static float getImageWidth(TouchImageView view) {
        return view.fitWidth * view.scale;
    }

    public static float getImageHeight(TouchImageView view) {
        return view.fitHeight * view.scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /** Scales the picture to fit the view, centred, and resets the zoom. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // Before onSizeChanged has run, viewWidth is 0 and this returns; onSizeChanged then calls
        // it again with the real size and resets any zoom.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1080x1920 view gives fit = min(0.54, 1.92) = 0.54, a
        // fitted size of 1080x540 and an offset of (0, 690) that centres it.
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        fitWidth = drawable.getIntrinsicWidth() * fit;
        fitHeight = drawable.getIntrinsicHeight() * fit;
        scale = 1f;
        matrix.setScale(fit, fit);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested product is clamped to 1..4 and the factor is recomputed from it, so the
        // matrix never scales past the bounds; scale 3 with factor 2 gives target 4 and factor
        // 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture on screen: a side larger than the view may not leave a gap at either
     * edge, a side smaller than the view is centred.
     */
    public void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float dx = fixedTranslation(transX, viewWidth, getImageWidth(this)) - transX;
        float dy = fixedTranslation(transY, viewHeight, getImageHeight(this)) - transY;
        if (dx != 0 || dy != 0) {
            matrix.postTranslate(dx, dy);
        }
    }

    private static float fixedTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2;
        }
        // Content larger than the view may shift only between viewSize - contentSize and 0: with
        // view 1080 and content 2160, an offset of 100 becomes 0 and -1500 becomes -1080.
        return Math.max(viewSize - contentSize, Math.min(0, trans));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, so the finger takes over the picture at once.
                if (fling != null) {
                    removeCallbacks(fling);
                    fling = null;
                }
                last.set(current);
                setState(this, TouchMode.DRAG);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == TouchMode.DRAG) {
                    matrix.postTranslate(current.x - last.x, current.y - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                    last.set(current);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A FLING state is left in place; otherwise lifting any finger, including one of a
                // pinch, ends the drag.
                if (state != TouchMode.FLING) {
                    setState(this, TouchMode.NONE);
                }
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
