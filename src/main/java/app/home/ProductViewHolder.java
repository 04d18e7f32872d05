/*
 * Holder for one product row that finds all its views once, in the constructor, so binding code
 * can use the final fields directly without repeated lookups.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.zalnevex.R;

public final class ProductViewHolder extends BaseViewHolder {
    public final CardView cardView;
    public final TextView nameView, sellerView, ratingView, soldView, priceView, stockView, locationView, timeView;
    public final ImageView thumbnailView;
    public final LinearLayout actionRow, footerRow;

    /**
     * Each lookup assumes the inflated layout has these ids; a missing one leaves its field null.
     * footerRow uses the stock-view layout id. The action text and action layout are looked up but
     * kept only in locals.
     */
    public ProductViewHolder(View v2) {
        super(v2);
        nameView = v2.findViewById(R.id.item_product_name);
        priceView = v2.findViewById(R.id.item_product_price);
        stockView = v2.findViewById(R.id.item_product_info_stock);
        sellerView = v2.findViewById(R.id.item_product_info_seller);
        ratingView = v2.findViewById(R.id.item_product_rating);
        soldView = v2.findViewById(R.id.item_product_sold);
        actionRow = v2.findViewById(R.id.item_product_action);
        TextView actionText = v2.findViewById(R.id.item_product_action_text);
        LinearLayout actionLayout = v2.findViewById(R.id.item_product_action_layout);
        footerRow = v2.findViewById(R.id.item_product_stokview_layout);
        locationView = v2.findViewById(R.id.item_product_location);
        timeView = v2.findViewById(R.id.item_product_time);
        thumbnailView = v2.findViewById(R.id.item_product_image);
        cardView = v2.findViewById(R.id.item_product_cardview);
    }
}
