package app.notifications;

import android.view.View;

/**
 * Holder for the loading row shown for null items.
 */
public final class LoadingViewHolder extends NotificationViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
