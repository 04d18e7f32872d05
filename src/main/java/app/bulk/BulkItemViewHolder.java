/*
 * Holds one bulk transaction row's views. BulkAdapter kind 0 assigns these public fields after
 * construction and reads them when binding.
 */
package app.bulk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BulkItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView statusText;
    public TextView subtitleText;
    public ImageView statusIcon;

    public androidx.cardview.widget.CardView card;
    public BulkItemViewHolder(View view) {
        super(view);
    }
}
