package id.CircleIndicator;

import androidx.viewpager.widget.ViewPager;

import co.zalnevex.OnboardActivity;

/**
 * Page changes of the onboarding pager: the skip and next controls follow the page.
 */
public final class OnboardPageListener implements ViewPager.OnPageChangeListener {
    public final OnboardActivity activity;

    public OnboardPageListener(OnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.updateControls();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
