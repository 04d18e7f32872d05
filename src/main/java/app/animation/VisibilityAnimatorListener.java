/*
 * Swaps visibility between two views around an animation. When showing, the start callback makes
 * fromView visible and hides toView at alpha 0. When hiding, the end callback makes fromView
 * invisible and restores toView to full alpha and visible. Each case acts in only one of the two
 * callbacks.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final View fromView;
    public final boolean showing;
    public final View toView;

    public VisibilityAnimatorListener(boolean showing, View view, View view2) {
        this.showing = showing;
        this.fromView = view;
        this.toView = view2;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // In the showing case the end state is whatever the animation left.
        if (this.showing) {
            return;
        }
        this.fromView.setVisibility(4);
        this.toView.setAlpha(1.0f);
        this.toView.setVisibility(0);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        if (this.showing) {
            this.fromView.setVisibility(0);
            this.toView.setAlpha(0.0f);
            this.toView.setVisibility(4);
        }
    }
}
