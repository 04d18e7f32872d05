/*
 * Holder for a detail row with title, value, price and ETA text plus an icon; all fields start
 * null and are assigned by the code that creates it.
 */
package app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class DetailViewHolder extends BaseViewHolder {
    public CardView card;
    public TextView titleText;
    public TextView valueText;
    public TextView priceText;
    public TextView etaText;
    public ImageView iconView;

    public DetailViewHolder(View view) {
        super(view);
    }
}
