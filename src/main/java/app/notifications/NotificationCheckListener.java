package app.notifications;

import android.widget.CompoundButton;

/**
 * Keeps the activity's selectedItems and the item's checked flag in step with one checkbox. The
 * position is fixed at bind time.
 */
public final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationAdapter adapter;
    public final int position;

    public NotificationCheckListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            adapter.notifActivity.selectedItems.add(adapter.items.get(position).id);
            adapter.items.get(position).checked = true;
        } else {
            // Unchecking removes the id from the selection set.
            adapter.notifActivity.selectedItems.remove(adapter.items.get(position).id);
            adapter.items.get(position).checked = false;
        }
    }
}
