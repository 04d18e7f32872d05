/*
 * Slider selection listener that ignores every selection, so attaching it changes nothing when a
 * slide is picked.
 */
package app.ui.listeners;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public final class SliderSelectionListener implements SliderLayout.SliderViewSelectionListener {
    @Override
    public final void onSliderViewSelected(BaseSliderView baseSliderView, int i) {
    }
}
