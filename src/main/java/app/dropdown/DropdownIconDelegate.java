package app.dropdown;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The end icon of a dropdown text field: updateIconState marks the icon activated while the
 * dropdown is showing; dropdownShowing records that state.
 */
public final class DropdownIconDelegate {
    public TextInputLayout textInputLayout;
    public boolean dropdownShowing;

    public void updateIconState(boolean showing) {
        textInputLayout.setEndIconActivated(showing);
    }
}
