package checkout3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the sub-category strip (layout list_item_3): picture, name and the card that opens the
 * category. The adapter fills the views in after inflating.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public ImageView imageView;
    public CardView cardView;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

}
