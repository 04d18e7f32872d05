/*
 * Passes child additions and removals on a coordinator to the listener that
 * CoordinatorAccess.hierarchyListener returns for it, when there is one.
 */
package coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorAccess;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout coordinatorLayout;

    public HierarchyChangeForwarder(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override  // android.view.ViewGroup$OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        ViewGroup.OnHierarchyChangeListener listener = CoordinatorAccess.hierarchyListener(this.coordinatorLayout);
        if(listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override  // android.view.ViewGroup$OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout layout = this.coordinatorLayout;
        // On removal, childViewsChanged is called with 2 before the event is forwarded, so it runs
        // first; additions are forwarded without this call.
        CoordinatorAccess.childViewsChanged(layout, 2);
        ViewGroup.OnHierarchyChangeListener listener = CoordinatorAccess.hierarchyListener(layout);
        if(listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
