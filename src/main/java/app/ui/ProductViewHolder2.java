/*
 * Holds the name, image and card views of a simple product row; the constructor leaves them for
 * the binding code to fill.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder2 extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView imageView;
    public CardView cardView;

    public ProductViewHolder2(View view) {
        super(view);
    }
}
