/*
 * Holds the text, image and layout views of one cart line row for a RecyclerView; the constructor
 * only passes the row view on, so the fields stay null until assigned.
 */
package shipping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CartItemViewHolder extends RecyclerView.ViewHolder {
    public TextView noteText;
    public ImageView imageView;
    public TextView nameText;
    public TextView sizeText;
    public TextView colorText;
    public TextView priceText;
    public TextView tierText;
    public TextView qtyText;
    public TextView weightText;
    public TextView subtotalText;
    public TextView discountText;
    public LinearLayout optionsLayout;

    public CartItemViewHolder(View itemView) {
        super(itemView);
    }
}
