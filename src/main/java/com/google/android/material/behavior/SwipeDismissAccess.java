package com.google.android.material.behavior;

import app.drag.DragHelper;

/** SwipeDismissBehavior's package-private drag helper, for the app's copy of its settle runnable. */
public final class SwipeDismissAccess {

    public static DragHelper dragHelper(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper == null ? null : new DragHelper(behavior.viewDragHelper);
    }
}
