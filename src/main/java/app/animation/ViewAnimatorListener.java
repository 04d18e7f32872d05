/*
 * Animator listener whose behaviour depends on which constructor ran. Mode 0 (view plus flag)
 * makes the view VISIBLE at start when the flag is true and INVISIBLE at end when it is false, so
 * one class serves both show and hide. Mode 1 (view only) adds a hardware layer at start when
 * needed, then at end restores alpha to 1 and drops the layer only if it was added here.
 */
package app.animation;

import app.service.ViewUtilsBase;

import app.compat.ViewCompatHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.WeakHashMap;

import transition.ViewUtils;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    /**
     * 0 from the two-argument constructor, 1 from the one-argument one. Any value other than 0
     * takes the default branches.
     */
    public final int mode;
    /**
     * In mode 0 this is the fixed show (true) or hide (false) flag. In mode 1 it starts false and
     * records whether onAnimationStart installed a layer, so onAnimationEnd only removes a layer
     * it added.
     */
    public boolean layerChanged;
    public final View view;

    public ViewAnimatorListener(View view, boolean layerChanged) {
        this.mode = 0;
        this.layerChanged = layerChanged;
        this.view = view;
    }

    public ViewAnimatorListener(View view) {
        this.mode = 1;
        this.layerChanged = false;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                if (this.layerChanged) {
                    return;
                }
                this.view.setVisibility(4);
                return;
            default:
                ViewUtilsBase viewUtils = ViewUtils.IMPL;
                View view = this.view;
                // Alpha is reset to fully opaque whether or not a layer was added.
                viewUtils.setAlpha(view, 1.0f);
                if (this.layerChanged) {
                    view.setLayerType(0, null);
                    return;
                }
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        View view = this.view;
        switch (this.mode) {
            case 0:
                if (!this.layerChanged) {
                    return;
                }
                view.setVisibility(0);
                return;
            default:
                WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                // A layer is added only when the view reports overlapping rendering and currently
                // has LAYER_TYPE_NONE. A layer type set elsewhere is never overwritten, and so
                // never cleared at the end either.
                if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
                    this.layerChanged = true;
                    view.setLayerType(2, null);
                    return;
                }
                return;
        }
    }
}
