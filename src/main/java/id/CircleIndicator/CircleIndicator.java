/*
 * Draws one dot per ViewPager page and fills the dot of the current page. setViewPager hooks a
 * page listener that refills the dots when the page changes. It also hooks a data set observer on
 * the pager's adapter that rebuilds all dots when the adapter reports a change. Each selection
 * gives every dot a new oval background drawable.
 */
package id.CircleIndicator;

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
 * Dots under a ViewPager, one per page; the dot of the current page is filled.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private final int selectedColor = Color.WHITE;
    /**
     * White at half alpha.
     */
    private final int unselectedColor = 0x80FFFFFF;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Removing the listener first keeps repeated calls with the same pager from adding it
        // twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // The old adapter's observer is dropped, so changes to that adapter no longer rebuild
        // these dots.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(observer);
        }
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(observer);
        }
        createDots();
    }

    private void createDots() {
        removeAllViews();
        // With no pager or no adapter, there are zero dots.
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // The dot size is 8dp rounded to pixels, with half of that as each side margin; at density
        // 2, a dot is 16px with 8px on each side.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Selection is reapplied because the rebuilt dots start without backgrounds.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A position that matches no dot leaves every dot unfilled.
            circle.setColor(i == position ? selectedColor : unselectedColor);
            getChildAt(i).setBackground(circle);
        }
    }
}
