/*
 * Makes the pager's swipe handling switchable: while swipeLocked is true, all three overrides
 * report false, so touches are neither intercepted nor used to page.
 */
package id.costum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages can be locked against swiping, so that only code (the dashboard's bottom
 * navigation) changes the page.
 */
public class kostumViewPager extends ViewPager {

    private boolean swipeLocked;

    public kostumViewPager(Context context) {
        super(context);
    }

    public kostumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When unlocked, each override returns ViewPager's own answer unchanged.
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }
}
