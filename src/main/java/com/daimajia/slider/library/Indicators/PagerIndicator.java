/*
 * Draws one round dot per adapter page in a centered horizontal row and keeps it in step with a
 * ViewPager. setViewPager moves the page listener and the adapter observer from the old pager to
 * the new one, then redraw rebuilds the dots. An adapter data change also triggers redraw, and
 * onPageSelected recolours the dots through select.
 */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a slider, one per slide, the current one filled.
 */
public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private PagerAdapter mAdapter;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = 0x88FFFFFF;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            redraw();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Listener and observer are detached from the old pager and adapter first, so a replaced
        // pager no longer recolours or rebuilds these dots.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mPager = pager;
        // The adapter is read once here; an adapter set on the pager later is not observed until
        // setViewPager is called again.
        mAdapter = pager == null ? null : pager.getAdapter();
        if (mPager != null) {
            mPager.addOnPageChangeListener(this);
        }
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        redraw();
    }

    public void redraw() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Dots are 7 dp square: at density 3 that is 21 px, with margins of 10 px on each side
        // from size / 2.
        int size = Math.round(7 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            addView(dot);
        }
        select(mPager == null ? 0 : mPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each call gives every dot a fresh oval drawable, filled with the selected colour
            // only at position.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? mSelectedColor : mUnselectedColor);
            getChildAt(i).setBackground(shape);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
