/*
 * Inflates render_type_default for each getView call and hands its root and image view to
 * bindEventAndShow.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.databinding.RenderTypeDefaultBinding;

/**
 * Slide that shows only its image (layout render_type_default).
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // It is inflated with no parent, so the pager container adds the root itself.
        RenderTypeDefaultBinding binding = RenderTypeDefaultBinding.inflate(LayoutInflater.from(getContext()));
        bindEventAndShow(binding.getRoot(), binding.image);
        return binding.getRoot();
    }
}
