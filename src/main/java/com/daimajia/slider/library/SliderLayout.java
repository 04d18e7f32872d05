/*
 * Hosts a pager of BaseSliderView slides with a dot indicator and optional timed paging. Slides
 * live in the inner SliderAdapter list, whose pages are built from each slide's getView, and every
 * add or clear rebuilds all pages. startAutoCycle posts mCycle on a main-thread handler; mCycle
 * moves the pager on and reposts itself every CYCLE_DELAY ms. mCycling records whether cycling is
 * wanted, so touch handling and reattachment can restart the chain, while stopAutoCycle and
 * detachment cancel it.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.daimajia.slider.library.databinding.SliderLayoutBinding;

import java.util.ArrayList;

/**
 * Image slider (layout slider_layout): a pager of BaseSliderView slides with a dot indicator,
 * optionally cycling on its own every few seconds. A touch pauses the cycling until the finger
 * is lifted.
 */
public class SliderLayout extends RelativeLayout {

    public interface SliderViewSelectionListener {
        void onSliderViewSelected(BaseSliderView slider, int position);
    }

    /**
     * Time between automatic page moves in milliseconds, and also the wait after a touch ends.
     */
    private static final long CYCLE_DELAY = 4000;

    private final InfiniteViewPager mViewPager;
    private final SliderAdapter mAdapter = new SliderAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerIndicator mIndicator;
    private SliderViewSelectionListener mSelectionListener;
    private boolean mCycling;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // Reposting after each move keeps the cycle going until its callbacks are removed.
            mViewPager.moveNext();
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SliderLayoutBinding binding = SliderLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mViewPager = binding.daimajiaSliderViewpager;
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSelectionListener != null) {
                    // The pager position indexes the slider list directly, as the adapter has one
                    // page per slide.
                    mSelectionListener.onSliderViewSelected(mAdapter.sliders.get(position), position);
                }
            }
        });
        // The five other indicators from the binding are hidden; the center bottom one becomes the
        // active indicator.
        binding.defaultBottomLeftIndicator.setVisibility(View.GONE);
        binding.defaultBottomRightIndicator.setVisibility(View.GONE);
        binding.defaultCenterTopIndicator.setVisibility(View.GONE);
        binding.defaultCenterTopLeftIndicator.setVisibility(View.GONE);
        binding.defaultCenterTopRightIndicator.setVisibility(View.GONE);
        setCustomIndicator(binding.defaultCenterBottomIndicator);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mAdapter.sliders.add(slider);
        mAdapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        mAdapter.sliders.clear();
        mAdapter.notifyDataSetChanged();
    }

    public BaseSliderView getCurrentSlider() {
        if (mAdapter.sliders.isEmpty()) {
            return null;
        }
        // An empty list returns null before the get, which would otherwise throw for position 0.
        return mAdapter.sliders.get(mViewPager.getCurrentItem());
    }

    /** Shows the dots in the given indicator instead of the current one, which is hidden. */
    public void setCustomIndicator(PagerIndicator indicator) {
        if (mIndicator != null) {
            // The old indicator is unhooked from the pager before it is hidden, so it stops
            // following page changes.
            mIndicator.setViewPager(null);
            mIndicator.setVisibility(View.GONE);
        }
        mIndicator = indicator;
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setViewPager(mViewPager);
    }

    public void setSelectionListener(SliderViewSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void startAutoCycle() {
        // Removing first keeps a single pending chain when startAutoCycle is called twice.
        mHandler.removeCallbacks(mCycle);
        mCycling = true;
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCycling) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending move so the slide does not change under the
                // touch.
                mHandler.removeCallbacks(mCycle);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling restarts the full delay from that moment.
                mHandler.removeCallbacks(mCycle);
                mHandler.postDelayed(mCycle, CYCLE_DELAY);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The same restart happens here for up events that reach the layout. Removing before
        // posting leaves one pending move even if both handlers run.
        if (mCycling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            mHandler.removeCallbacks(mCycle);
            mHandler.postDelayed(mCycle, CYCLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending callback is dropped; mCycling stays set, so onAttachedToWindow resumes
        // cycling.
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            startAutoCycle();
        }
    }

    /** Pages of the slider: one view per slide, built when the page is instantiated. */
    static final class SliderAdapter extends PagerAdapter {
        final ArrayList<BaseSliderView> sliders = new ArrayList<>();

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged, so added or cleared slides always show.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
