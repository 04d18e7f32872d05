/*
 * Holder for view type 9 product rows; HomeAdapter.onCreateViewHolder assigns every field after
 * construction. Cards and views numbered 1 to 4 show items 0 to 3, with priceView holding the
 * truncated item name and countView the formatted rank.
 */
package app.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ProductViewHolder2 extends BaseViewHolder2 {
    public CardView bannerCard;
    public TextView titleView;
    public TextView nameView;
    public EditText searchField;
    public CardView itemCard1;
    public CardView itemCard2;
    public CardView itemCard3;
    public CardView itemCard4;
    public TextView priceView1;
    public TextView priceView2;
    public TextView priceView3;
    public TextView priceView4;
    public TextView countView1;
    public TextView countView2;
    public TextView countView3;
    public TextView countView4;

    public ProductViewHolder2(View v) {
        super(v);
    }
}
