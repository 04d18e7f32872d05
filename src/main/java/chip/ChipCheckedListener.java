/*
 * Reacts to a compound button's checked change in one of two ways, picked by kind. With kind 0 the
 * target is a ChipGroup, and ChipGroupState's checked id is kept in step with its chips; under
 * single selection the previously checked chip is unchecked. Any other kind treats the target as a
 * ProductOrderDialog and swaps which of its hint and extra sections is shown.
 */
package chip;

import android.view.View;
import android.widget.CompoundButton;

import app.checkout3.ProductOrderDialog;

import com.google.android.material.chip.ChipGroup;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch in onCheckedChanged, and so fixes the type that target must have; a
     * mismatch throws ClassCastException at the cast.
     */
    public final int kind;

    public final Object target;


    public ChipCheckedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        switch (kind) {
            case 0:
                ChipGroup chipGroup = (ChipGroup) this.target;
                // While ChipGroupState.isProtected reports true, every change is ignored.
                if (!ChipGroupState.isProtected(chipGroup)) {
                    int id = buttonView.getId();
                    if (!checked) {
                        // Unchecking clears the stored id to -1 only if it belonged to this chip.
                        // Unchecking any other chip leaves the stored id alone.
                        if (ChipGroupState.checkedId(chipGroup) == id) {
                            ChipGroupState.setCheckedId(chipGroup, -1);
                            return;
                        }
                        return;
                    }
                    int i = ChipGroupState.checkedId(chipGroup);
                    // Example: chip 7 is stored and chip 9 gets checked in a single-selection
                    // group, so chip 7 is unchecked and then 9 is stored. With multiple selection,
                    // 7 stays checked and only the stored id moves to 9.
                    if (i != -1 && i != id && chipGroup.isSingleSelection()) {
                        ChipGroupState.setCheckedStateForView(chipGroup, i, false);
                    }
                    ChipGroupState.setCheckedId(chipGroup, id);
                    return;
                }
                return;

            default:
                ProductOrderDialog dialog = (ProductOrderDialog) this.target;
                // Checked shows extraSection and hides hintSection, and unchecked reverses that,
                // so exactly one of the two is visible after each call.
                if (checked) {
                    dialog.hintSection.setVisibility(View.GONE);
                    dialog.extraSection.setVisibility(View.VISIBLE);
                } else {
                    dialog.hintSection.setVisibility(View.VISIBLE);
                    dialog.extraSection.setVisibility(View.GONE);
                }
                return;
        }


    }

}
