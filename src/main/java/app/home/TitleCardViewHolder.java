/*
 * Holds a card, image and title for one title-card row; the constructor leaves every field null
 * for other code to fill.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class TitleCardViewHolder extends BaseViewHolder {
    public CardView cardView;
    public ImageView imageView;
    public TextView titleView;

    public TitleCardViewHolder(View itemView) {
        super(itemView);
    }
}
