/*
 * Holds a card, title and image for one image-card row; the constructor leaves every field null
 * for other code to fill.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ImageCardViewHolder extends BaseViewHolder {
    public CardView cardView;
    public TextView titleView;
    public ImageView imageView;

    public ImageCardViewHolder(View itemView) {
        super(itemView);
    }
}
