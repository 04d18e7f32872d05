package com.daimajia.slider.library.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of a SliderLayout. Moving past the last slide goes back to the first (moveNext).
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the next slide, or the first one after the last. */
    public void moveNext() {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next < getAdapter().getCount() ? next : 0, next < getAdapter().getCount());
    }
}
