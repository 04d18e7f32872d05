package app.dropdown;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The end icon of a dropdown text field: updateIconState marks the icon activated while the
 * dropdown is showing; dropdownShowing records that state.
 */
public final class DropdownIconDelegate {
    public final TextInputLayout textInputLayout;
    public boolean dropdownShowing;

    public DropdownIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public void updateIconState(boolean showing) {
        textInputLayout.setEndIconActivated(showing);
    }
}
