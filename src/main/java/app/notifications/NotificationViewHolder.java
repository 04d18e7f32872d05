package app.notifications;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

/**
 * Shared view lookups for both row types. findViewById gives null for ids missing from a layout,
 * but loading rows are never bound, so those fields go unused.
 */
public abstract class NotificationViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView iconView;
    public final CardView cardView;
    public final CheckBox checkBox;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.txtTitle);
        descriptionView = itemView.findViewById(R.id.txtDesc);
        iconView = itemView.findViewById(R.id.icon);
        cardView = itemView.findViewById(R.id.cardView);
        checkBox = itemView.findViewById(R.id.checkBox);
    }
}
