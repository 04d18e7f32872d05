/*
 * Abstract RecyclerView view holder that only passes the item view up to RecyclerView.ViewHolder.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractItemViewHolder extends RecyclerView.ViewHolder {
        public AbstractItemViewHolder(View itemView) {
            super(itemView);
        }
}
