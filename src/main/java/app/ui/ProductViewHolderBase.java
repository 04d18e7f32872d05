/*
 * Shared holder for product rows that looks up each of its views by id once, in the constructor,
 * so subclasses only pass their inflated view through. Because all fields are final, the lookups
 * cannot be repeated or replaced later.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

public abstract class ProductViewHolderBase extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Each field comes from findViewById on the row view; a layout without the matching id leaves
     * that field null.
     */
    public final TextView nameText;
    public final TextView priceText;
    public final TextView weightText;
    public final TextView stockText;
    public final TextView descriptionText;
    public final ImageView imageView;
    public final LinearLayout detailLayout;
    public final LinearLayout actionLayout;
    public final ImageButton editButton;
    public final ImageButton deleteButton;
    public final ImageButton shareButton;
    public final TextView quantityText;
    public final TextView noteText;
    public final TextView subtotalText;
    public final CardView cardView;

    public ProductViewHolderBase(View view) {
        super(view);
        // Lookups run against the row's root view, so each id resolves to the first matching view
        // inside that row.
        nameText = view.findViewById(R.id.product_name);
        priceText = view.findViewById(R.id.product_price);
        weightText = view.findViewById(R.id.product_weight);
        stockText = view.findViewById(R.id.product_stock);
        descriptionText = view.findViewById(R.id.product_description);
        imageView = view.findViewById(R.id.product_image);
        // detailLayout is looked up by product_layout and actionLayout by action_bar, ids that
        // differ from the field names.
        detailLayout = view.findViewById(R.id.product_layout);
        actionLayout = view.findViewById(R.id.action_bar);
        editButton = view.findViewById(R.id.edit);
        deleteButton = view.findViewById(R.id.delete);
        shareButton = view.findViewById(R.id.share);
        quantityText = view.findViewById(R.id.product_quantity);
        noteText = view.findViewById(R.id.product_note);
        subtotalText = view.findViewById(R.id.product_subtotal);
        cardView = view.findViewById(R.id.product_card);
    }
}
