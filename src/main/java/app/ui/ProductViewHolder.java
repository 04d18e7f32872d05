/*
 * Holder for a product row with a card, click area, indicator, wholesale button and four text
 * views. All stay null until the inflating adapter sets them. AddressActionListener reads its
 * adapter position at tap time.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public LinearLayout clickArea;
    public ImageView indicator;
    public Button wholesaleLabel;
    public TextView price;
    public TextView tag;
    public TextView title;
    public TextView subtitle;

    public ProductViewHolder(View v) {
        super(v);
    }
}
