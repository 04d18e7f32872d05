package app.drag;

import androidx.customview.widget.ViewDragHelper;

/** A SwipeDismissBehavior's ViewDragHelper: continueSettling() keeps settling, with callbacks deferred. */
public final class DragHelper {
    private final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    public boolean continueSettling() {
        return helper.continueSettling(true);
    }
}
