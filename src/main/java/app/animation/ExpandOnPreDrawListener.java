/*
 * Runs one expandable-behaviour update just before the anchor view's next draw. onPreDraw
 * unregisters itself first, then calls behavior.t with the button and anchor only if behavior.a
 * still equals the state captured at construction.
 */
package app.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;

public final class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchor;
    public final int expandedState;
    public final ExpandableView fab;

    public ExpandOnPreDrawListener(ExpandableBehavior expandableBehavior, View view, int state, ExpandableView extendedFloatingActionButton) {
        this.behavior = expandableBehavior;
        this.anchor = view;
        this.expandedState = state;
        this.fab = extendedFloatingActionButton;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // Removed before the check so the listener runs only once, whether or not the state still
        // matches.
        this.anchor.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // If the state changed after scheduling, nothing is applied. Both paths return false,
        // which under the OnPreDrawListener contract cancels this draw pass.
        if (expandableBehavior.a == this.expandedState) {
            // fab must also be a FloatingActionButton, or this cast throws ClassCastException.
            expandableBehavior.t((View) this.fab, this.anchor, ((FloatingActionButton) this.fab).s.a, false);
            return false;
        }
        return false;
    }
}
