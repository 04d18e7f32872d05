/*
 * Default behaviour for a coordinator child, where every hook does nothing, returns false or
 * reports an empty state, so a subclass overrides only the hooks it needs. The nested-scroll hooks
 * call one another: onStartNestedScroll defers to acceptsNestedScrollAxes for type 0, and
 * onNestedScroll ends by calling onStopNestedScroll for that same type.
 */
package coordinator;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
    /**
     * CoordinatorLayoutParams calls this after inflating a behavior from attributes, so a subclass
     * can read or keep its params.
     */
    public void bindLayoutParams(CoordinatorLayoutParams params) {
    }

    public boolean allowsDragBelow(View child, View target) {
        return false;
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        return false;
    }

    public void onDetach() {
    }

    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void onStopNestedScroll(View child, int dy) {
    }

    public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Claims all leftover distance on both axes, so the caller sees nothing left over; e.g.
        // consumed {0,0} with unconsumed (3,-7) becomes {3,-7}.
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
        // For type 0, each nested scroll step is followed by onStopNestedScroll with that step's
        // dy.
        if(type == 0) {
            this.onStopNestedScroll(child, dy);
        }
    }

    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        return false;
    }

    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
        return false;
    }

    public void onRestoreInstanceState(View child, Parcelable state) {
    }

    public Parcelable onSaveInstanceState(View child) {
        // Returns the shared empty marker rather than null.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean acceptsNestedScrollAxes(int axes) {
        return false;
    }

    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTarget, View target, int axes, int type) {
        // Any type other than 0 is refused without consulting acceptsNestedScrollAxes.
        return (type == 0 ? this.acceptsNestedScrollAxes(axes) : false);
    }

    public boolean getInsetDodgeRect(Rect rect, View child) {
        return false;
    }

    public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View target, int type) {
    }

    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dy, int[] consumed, int type) {
    }

    public boolean isDirty(View child) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }
}
