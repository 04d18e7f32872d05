/*
 * Extends ListPopupWindow so the popup also keeps the spinner it was built for and the last
 * adapter handed to it.
 */
package app.popup;

import android.content.Context;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

/** AppCompatSpinner's dropdown popup: its spinner (J) and adapter (mAdapter). */
public class DropdownPopup extends ListPopupWindow {
    public final AppCompatSpinner J;
    public ListAdapter mAdapter;

    public DropdownPopup(Context context, AppCompatSpinner spinner) {
        super(context);
        this.J = spinner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Recorded after the superclass call, so mAdapter is always the latest adapter passed in.
        this.mAdapter = adapter;
    }
}
