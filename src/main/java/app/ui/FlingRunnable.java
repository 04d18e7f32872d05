/*
 * Runs one of two jobs, chosen by which constructor built it. The cart constructor restores a
 * spinner selection and then marks the row's CartItem ready for duplicate-variant checks. The
 * image constructor starts an OverScroller fling bounded so the image edges stay within the view.
 * Each run then applies the scroller's movement since the last frame to the image matrix and
 * reposts itself until the fling ends.
 */
package app.ui;

import android.graphics.Matrix;
import android.widget.OverScroller;

import id.costum.TouchImageView;

import java.util.ArrayList;

import app.handlers.MultiViewAdapter;
import model.CartItem;
import review.ReviewDispatcher;
import touch.TouchMode;

/**
 * Mode 0 restores a cart row's spinner selection; any other mode animates a fling on a TouchImageView.
 */
@SuppressWarnings("rawtypes")
public final class FlingRunnable implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * In mode 0 this holds the row holder; in mode 1 it holds a ReviewDispatcher wrapping the
     * OverScroller, and it is set to null once the fling is finished.
     */
    public Object value;
    /**
     * In mode 0, lastX is the spinner index and lastY is the list index of the CartItem; in mode 1
     * they are the scroller's coordinates from the previous frame.
     */
    public int lastX;
    public int lastY;

    public FlingRunnable(MultiViewAdapter listContext, CartItemViewHolder holder, int position, int categoryId) {
        mode = 0;
        value = holder;
        target = listContext;
        lastX = position;
        lastY = categoryId;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((CartItemViewHolder) value).variantSpinner.setSelection(lastX, true);
                ((ArrayList<CartItem>) ((MultiViewAdapter) target).items).get(lastY).selectionReady = Boolean.TRUE;
                break;
            default: {
                final int animationFlag = TouchImageView.ANIMATION_FLAG;
                TouchImageView imageView = (TouchImageView) target;
                imageView.getClass();
                if (((OverScroller) ((ReviewDispatcher) value).target).isFinished()) {
                    value = null;
                    return;
                }

                ((OverScroller) ((ReviewDispatcher) value).target).computeScrollOffset();
                boolean b = ((OverScroller) ((ReviewDispatcher) value).target).computeScrollOffset();
                if (b) {
                    int newX = ((OverScroller) ((ReviewDispatcher) value).target).getCurrX();
                    int newY = ((OverScroller) ((ReviewDispatcher) value).target).getCurrY();
                    // Only the change since the previous frame is applied: lastX 0 to currX -40
                    // translates by -40, then currX -70 adds a further -30.
                    int transX = newX - lastX;
                    int transY = newY - lastY;
                    lastX = newX;
                    lastY = newY;
                    imageView.matrix.postTranslate(transX, transY);
                    imageView.fixTranslation();
                    imageView.setImageMatrix(imageView.matrix);
                    imageView.postOnAnimation(this);
                }
                break;
            }
        }
    }

    public FlingRunnable(TouchImageView imageView, int velocityX, int velocityY) {
        mode = 1;
        target = imageView;
        TouchImageView.setState(imageView, TouchMode.FLING);
        value = new ReviewDispatcher(8);
        ((ReviewDispatcher) value).target = new OverScroller(imageView.context);
        imageView.matrix.getValues(imageView.matrixValues);
        // Start positions are the matrix's current translation, truncated to whole pixels.
        int startX = (int) imageView.matrixValues[Matrix.MTRANS_X];
        int startY = (int) imageView.matrixValues[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;
        // When the image is wider than the view, x ranges from viewWidth minus image width up to
        // 0, for example width 1000 in a 400 view gives -600 to 0. Otherwise both bounds equal the
        // start, so that axis cannot move.
        if (TouchImageView.getImageWidth(imageView) > imageView.viewWidth) {
            minX = imageView.viewWidth - (int) TouchImageView.getImageWidth(imageView);
            maxX = 0;
        } else {
            maxX = minX = startX;
        }
        if (TouchImageView.getImageHeight(imageView) > imageView.viewHeight) {
            minY = imageView.viewHeight - (int) TouchImageView.getImageHeight(imageView);
            maxY = 0;
        } else {
            maxY = minY = startY;
        }
        ((OverScroller) ((ReviewDispatcher) value).target).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        lastX = startX;
        lastY = startY;
    }
}
