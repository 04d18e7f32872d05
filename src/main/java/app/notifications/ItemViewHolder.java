package app.notifications;

import android.view.View;

/**
 * Holder for a notification row, which is view type 0.
 */
public final class ItemViewHolder extends NotificationViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
