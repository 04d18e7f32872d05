/*
 * Watches children entering and leaving a ChipGroup, so each Chip child is wired to the group's
 * checked-state tracker while it is attached. An added chip gets a generated id if it has none,
 * then receives ChipGroupState.tracker(group) as its internal listener. A removed chip has that
 * listener cleared to null. Every event, including non-chip children and other parents, is then
 * passed on to the optional delegate.
 */
package chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup group;
    /**
     * Optional listener set by callers; when it is null, events stop here.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup group) {
        this.group = group;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup = this.group;
        if (parent == chipGroup && (child instanceof Chip)) {
            // The tracker records the checked chip by view id, so a chip without an id (-1) gets a
            // unique generated one first.
            if (child.getId() == -1) {
                child.setId(View.generateViewId());
            }
            ChipGroupState.setInternalListener((Chip) child, ChipGroupState.tracker(chipGroup));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == this.group && (child instanceof Chip)) {
            ChipGroupState.setInternalListener((Chip) child, null);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
