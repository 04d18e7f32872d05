/*
 * Wraps one AndroidX accessibility action so that NodeInfoWrapper.addAction can add it to a node.
 */
package accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * androidx's AccessibilityNodeInfoCompat.AccessibilityActionCompat: an action a node offers.
 */
public final class NodeAction {
    /**
     * A shared instance for the standard click action.
     */
    public static final NodeAction ACTION_CLICK = new NodeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

    public final AccessibilityNodeInfoCompat.AccessibilityActionCompat action;

    public NodeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat action) {
        this.action = action;
    }
}
