/*
 * Presents a SpinnerAdapter to a list: count, item and id pass straight through, and each row is
 * the spinner adapter's dropdown view rather than its closed-state view.
 */
package app.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/** A spinner's adapter as the list of its popup: the spinner adapter's dropdown views. */
public class ListAdapterImpl extends BaseAdapter {
    private final SpinnerAdapter adapter;

    public ListAdapterImpl(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // A null spinner adapter means zero rows, so the list shows empty; getItem and getItemId
        // fall back in the same way.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter == null ? null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter == null ? -1 : adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getDropDownView(position, convertView, parent);
    }
}
