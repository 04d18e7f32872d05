package B2;

import android.widget.AutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Material's dropdown-menu end icon under its shrunk name: a_3 is its text field; d(delegate,
 * view) opens the dropdown, or closes it when it is showing.
 */
public class l_2 {
    public TextInputLayout a_3;

    public static void d(l_2 delegate, AutoCompleteTextView view) {
        if (view == null) {
            return;
        }
        if (view.isPopupShowing()) {
            view.dismissDropDown();
        } else {
            view.requestFocus();
            view.showDropDown();
        }
    }
}
