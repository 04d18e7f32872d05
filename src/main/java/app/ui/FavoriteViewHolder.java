/*
 * Holds the views of one favourites row; the constructor only calls the superclass, so the fields
 * are assigned elsewhere.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class FavoriteViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView priceText;
    public TextView stockText;
    public Button removeButton;
    public ImageView imageView;
    public ImageButton favoriteButton;
    /**
     * FavoriteClickListener action 2 may click this button programmatically.
     */
    public Button addToCartButton;
    public CardView cardView;

    public FavoriteViewHolder(View view) {
        super(view);
    }
}
