/*
 * Supplies the onboarding ViewPager with one ImageView per page URL, read from the OnboardActivity
 * that context must be. Each page view is also its own key object. instantiateItem returns the
 * view, isViewFromObject compares by identity, and destroyItem removes that same view. Picasso
 * loads each image into its new view.
 */
package id.CircleIndicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import co.zalnevex.OnboardActivity;

/**
 * Onboarding pages: one full-screen picture per URL in the OnboardActivity's pages list. context
 * and inflater are set by the activity right after construction.
 */
public final class OnboardPagerAdapter extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        OnboardActivity activity = (OnboardActivity) context;
        // The count is zero until context is set, and also while the activity has no pages list,
        // so the pager shows nothing yet.
        return activity == null || activity.pages == null ? 0 : activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each pages entry must be a String URL, and any other type fails this cast.
        Picasso.get().load((String) ((OnboardActivity) context).pages.get(position)).into(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
