/*
 * Opens a category page for a clicked row. The row's position is read from the holder when the
 * click happens, its KeyValueItem is taken from the adapter's item list, and a new
 * KategoriActivity is started from the adapter's host with the item's key as id_kategori.
 */
package checkout3;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.MultiViewAdapter;

import app.ui.timer.KeyValueItem;

import co.zalnevex.KategoriActivity;

import java.util.ArrayList;

/**
 * Row clicks of adapter/MultiViewAdapter read at click time from the holder's position. Kind 12:
 * a subcategory of KategoriActivity opens its own category page.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final MultiViewAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemActionListener(MultiViewAdapter adapter, int kind, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Reading the position at click time, not at bind time, maps a row moved since binding to
        // its current item.
        int position = this.holder.getAdapterPosition();
        // A holder no longer in the adapter reports NO_POSITION; the click is then ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        KeyValueItem item = (KeyValueItem) ((ArrayList) this.adapter.items).get(position);
        KategoriActivity activity = (KategoriActivity) this.adapter.host;
        Intent intent = new Intent(activity, KategoriActivity.class);
        intent.putExtra("id_kategori", item.key);
        activity.startActivity(intent);
    }
}
