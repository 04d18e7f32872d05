package app.notifications;

import app.ui.CartItemClickListener;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.ResultCallback;
import app.view.ViewUtils;

import co.zalnevex.NOTIFIKASI.NotifikasiActivity;
import co.zalnevex.R;

import java.util.ArrayList;

/**
 * Adapter used by both tabs. Type 1 rows show the checked icon. The activity must be a
 * NotifikasiActivity, since the constructor casts it.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultCallback {

    public final ArrayList<NotificationItem> items;
    public final FragmentActivity activity;
    public final int type;
    public final NotifikasiActivity notifActivity;

    public NotificationAdapter(FragmentActivity activity, ArrayList<NotificationItem> items, int type) {
        this.items = items;
        this.activity = activity;
        this.type = type;
        notifActivity = (NotifikasiActivity) activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // null items are the loading row
        return items.get(position) != null ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

        // Loading rows have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            if (type == 1) {
                holder.iconView.setImageResource(R.drawable.checked);
            }

            if (notifActivity.selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The new listener is set before setChecked. Restoring a recycled row's state then
            // updates this position's item, not the one the row showed before.
            holder.checkBox.setOnCheckedChangeListener(new NotificationCheckListener(this, i));
            holder.checkBox.setChecked(items.get(i).checked);
            holder.titleView.setText(items.get(i).title);
            holder.descriptionView.setText(items.get(i).description);
            holder.cardView.setOnClickListener(new CartItemClickListener(this, holder, i, 2));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View v = ViewUtils.inflate(viewGroup, R.layout.item_notif, viewGroup, false);
            return new ItemViewHolder(v);
        } else {
            View v = ViewUtils.inflate(viewGroup, R.layout.item_loading_layout, viewGroup, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public final void onResult(int taskCode, String response) {

    }

    @Override
    public final void onCancel() {

    }
}
