package behavior;

import android.view.View;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Material's HeaderBehavior as its fling runnable (app.core2.AsyncTaskRunner kind 3) drives it:
 * the scroller of the running fling, the offset applied at each frame, and what is done once the
 * fling ends.
 */
public abstract class ClickHandler extends CoordinatorLayout.Behavior<View> {
    public OverScroller scroller;

    /** setHeaderTopBottomOffset: moves the header to offset, kept within min and max. */
    public abstract int applyOffset(CoordinatorLayout parent, View header, int offset, int min, int max);

    /** onFlingFinished: settles the app bar once the fling has ended. */
    public abstract void A(CoordinatorLayout parent, AppBarLayout appBarLayout);

    /** findFirstScrollingChild: the first child of parent that scrolls, or null. */
    public static View z(CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollingChild || child instanceof ListView || child instanceof ScrollView) {
                return child;
            }
        }
        return null;
    }

    /** shouldLift: whether the scrolling view has been scrolled away from its top. */
    public static boolean g(View scrollingView) {
        return scrollingView != null && (scrollingView.canScrollVertically(-1) || scrollingView.getScrollY() > 0);
    }
}
