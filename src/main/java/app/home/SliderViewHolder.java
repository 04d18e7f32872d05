/*
 * Holder for view type 1; HomeAdapter sets slider after construction and refills it on each bind.
 */
package app.home;

import android.view.View;

import com.daimajia.slider.library.SliderLayout;

public final class SliderViewHolder extends BaseViewHolder2 {
    public SliderLayout slider;

    public SliderViewHolder(View v) {
        super(v);
    }
}
