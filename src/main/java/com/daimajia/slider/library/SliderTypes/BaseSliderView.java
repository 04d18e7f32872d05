/*
 * Holds one slide's settings, set through chained calls that return this, and shows them on a view
 * built by a subclass's getView. bindEventAndShow wires the click to whichever listener is set
 * when the click happens. It then loads mUrl with Picasso into the given ImageView, sizing it by
 * mScaleType and hiding the optional loading bar when loading ends.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One slide of a SliderLayout: an image loaded from a URL, with an optional click listener and a
 * bundle for the caller's own data.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private Bundle mBundle;
    private String mUrl;
    /**
     * Fit is used until setScaleType changes it.
     */
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Context getContext() {
        return mContext;
    }

    /** The view shown for this slide; built anew on each call. */
    public abstract View getView();

    /** Wires the click listener on the slide's view and loads the image into target. */
    protected void bindEventAndShow(final View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        // The loading bar is looked up by id and may be missing from a subclass layout, hence the
        // null checks below.
        final View loadingBar = view.findViewById(com.daimajia.slider.library.R.id.loading_bar);
        // With no URL nothing is loaded: the bar is hidden and target keeps whatever it shows.
        if (mUrl == null || mUrl.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            return;
        }
        // Picasso.get returns the shared Picasso instance.
        RequestCreator request = Picasso.get().load(mUrl);
        // FitCenterCrop takes the default branch and adds no sizing, so Picasso loads that image
        // without fit.
        switch (mScaleType) {
            case Fit:
                request.fit();
                break;
            case CenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
            default:
                break;
        }
        // Success and error both just hide the bar; a failed load sets no error image here.
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
