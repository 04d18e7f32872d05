/*
 * Controls the dashboard's collapsing header, switching the app bar, two cards, title, optional
 * image and image slider between an expanded look and a compact one, and filling the slider with
 * slides. Heights are kept in dp, converted to pixels with the activity's display metrics, and
 * written into the app bar's CoordinatorLayout params held since construction. expand and collapse
 * choose the height that a later updateState(true, ...) restores, while the compact state always
 * uses 86 dp.
 */
package app.dashboard;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.home.HomeFragment;
import app.ui.timer.SlideItem;
import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.R;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public final class DashboardHeader {
    public final Dashboard_New activity;
    public final AppBarLayout appBar;
    public final CoordinatorLayout.LayoutParams appBarParams;
    public final CardView cardBottom;
    public final CardView cardTop;
    public ImageView hiddenImage;
    public final SliderLayout slider;
    /**
     * Expanded height in dp: 260 at start, 265 after expand and 230 after collapse; updateState
     * reuses it when expanding.
     */
    public int targetHeight;
    public final TextView titleView;

    /**
     * Views are looked up once, so the activity's layout must already be set, and the app bar must
     * sit in a CoordinatorLayout for the params cast to succeed.
     */
    public DashboardHeader(Dashboard_New dashboard) {
        this.targetHeight = 260;
        this.activity = dashboard;
        this.appBar = (AppBarLayout) dashboard.findViewById(R.id.app_bar_layout);
        this.cardTop = (CardView) dashboard.findViewById(R.id.cardview_header);
        this.cardBottom = (CardView) dashboard.findViewById(R.id.cardview_saldo);
        this.appBarParams = (CoordinatorLayout.LayoutParams) this.appBar.getLayoutParams();
        this.titleView = (TextView) dashboard.findViewById(R.id.txt_header);
        this.slider = (SliderLayout) dashboard.findViewById(R.id.slider);
    }

    public void expand() {
        this.targetHeight = 265;
        // Unit 1 is dp, so at a density of 2.625 the 265 dp becomes 695.625 and the int cast
        // truncates it to 695 pixels.
        int height = (int) TypedValue.applyDimension(1, (float)this.targetHeight, this.activity.getResources().getDisplayMetrics());
        this.appBarParams.height = height;
        this.cardTop.setVisibility(0);
    }

    public void collapse() {
        this.targetHeight = 230;
        int height = (int) TypedValue.applyDimension(1, (float)this.targetHeight, this.activity.getResources().getDisplayMetrics());
        this.appBarParams.height = height;
        this.cardTop.setVisibility(8);
    }

    /**
     * While no image is set, the compact state shows the title instead.
     */
    public void setHiddenImage(ImageView image) {
        this.hiddenImage = image;
    }

    public void updateState(Boolean expanded, Boolean listAtTop) {
        int height;
        // Both Boolean arguments are unboxed, so passing null throws NullPointerException.
        if (expanded.booleanValue()) {
            height = this.targetHeight;
            height = (int) TypedValue.applyDimension(1, (float)height, this.activity.getResources().getDisplayMetrics());
            this.appBarParams.height = height;
            this.cardBottom.setVisibility(0);
            ImageView image = this.hiddenImage;
            if (image != null) {
                image.setVisibility(View.GONE);
            }
            this.titleView.setVisibility(View.GONE);

            // Colour 0 is fully transparent; setExpanded with animate false jumps straight to the
            // state listAtTop asks for.
            this.appBar.setBackgroundColor(0);
            this.appBar.setExpanded(listAtTop, false);
            this.appBar.setActivated(true);
            // cardTop is only ever shown here, never hidden, so when the check fails it keeps
            // whatever visibility expand or collapse last gave it.
            if (AppHelper.isSaldoEnabled(this.activity) && (!AppHelper.getUserId(this.activity).equals("none")) ) {
                this.cardTop.setVisibility(View.VISIBLE);
            }

            this.slider.setVisibility(View.VISIBLE);
        } else {
            ImageView image = this.hiddenImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
            }

            this.cardBottom.setVisibility(View.GONE);
            this.cardTop.setVisibility(View.GONE);
            this.slider.setVisibility(View.GONE);
            this.appBar.setBackgroundResource(2131099701);
            this.appBar.setExpanded(false, false);
            this.appBar.setActivated(false);
            // The compact height is fixed at 86 dp and leaves targetHeight untouched, so the next
            // expansion returns to the last expand or collapse height.
            height = (int) TypedValue.applyDimension(1, 86.0F, this.activity.getResources().getDisplayMetrics());
            this.appBarParams.height = height;
        }

    }

    public void setSlides(ArrayList<SlideItem> slides, HomeFragment listener) {
        SliderLayout sliderLayout = this.slider;
        // Old slides are cleared first, so an empty list leaves the slider with no slides.
        sliderLayout.removeAllSliders();

        for(int index = 0; index < slides.size(); ++index) {
            DefaultSliderView sliderView = new DefaultSliderView(this.activity);
            sliderView.image(slides.get(index).imageUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(listener);
            sliderView.bundle(new Bundle());
            // Each slide carries its target and type in its bundle under tujuan and tipe, for the
            // click listener to read.
            sliderView.getBundle().putString("tujuan", slides.get(index).target);
            sliderView.getBundle().putString("tipe", slides.get(index).type);
            sliderLayout.addSlider(sliderView);
        }

    }
}
