/*
 * Exposes a chip's close icon to accessibility services as its own virtual view.
 * getVisibleVirtualViews always reports id 0 for the chip body. It adds id 1 only when the chip's
 * SelectDialog state holds a visible close icon that is not a WrapperDrawable.
 * onPopulateNodeForVirtualView then gives id 1 a description, the close-icon bounds and a click
 * action. Any other id gets an empty description and SelectDialog.EMPTY_BOUNDS.
 */
package chip;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import graphics.WrapperDrawable;

import java.util.ArrayList;

import touch.TouchExplorationHelper;

public final class ChipAccessibilityHelper extends TouchExplorationHelper {

    /**
     * The chip whose close icon is described. The constructor passes host separately to the
     * superclass, so the two references may differ.
     */
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList list) {
        // Id 0 is added unconditionally, so the list is never empty, even when SelectDialog.of
        // returns null.
        list.add(0);
        SelectDialog ch = SelectDialog.of(chip);
        Drawable mCloseIcon = ch != null ? ch.closeIcon : null;
        if (mCloseIcon != null) {
            Drawable drawable = mCloseIcon;
            // A wrapped close icon is not offered as a virtual view
            if (mCloseIcon instanceof WrapperDrawable) {
                drawable = null;
            }
            // ch is non-null here, because mCloseIcon is only non-null when ch existed.
            if (drawable != null && ch.closeIconVisible) {
                list.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int id, NodeInfoWrapper node) {
        if (id == 1) {
            Chip chip = this.chip;
            CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                node.info.setContentDescription(contentDescription);
            } else {
                // With no close-icon description, a string resource is formatted with the chip
                // text. A null or empty text is passed as an empty string, and trim removes the
                // blank space that argument would leave.
                CharSequence chipText = chip.getText();
                Context context = chip.getContext();
                Object[] objArr = new Object[1];
                objArr[0] = TextUtils.isEmpty(chipText) ? "" : chipText;
                node.info.setContentDescription(context.getString(2131755105, objArr).trim());
            }
            AccessibilityNodeInfo accessibilityNodeInfo = node.info;
            accessibilityNodeInfo.setBoundsInParent(SelectDialog.closeIconBounds(chip));
            node.addAction(NodeAction.ACTION_CLICK);
            // Mirrors the chip's enabled state, so the close action is reported as unavailable on
            // a disabled chip.
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        // Ids other than 1 still get a description and bounds set, here both empty.
        node.info.setContentDescription("");
        node.info.setBoundsInParent(SelectDialog.EMPTY_BOUNDS);
    }
}
