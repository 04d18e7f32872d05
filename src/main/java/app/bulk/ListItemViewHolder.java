package app.bulk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.g0_2;

/**
 * The constructor leaves these fields null, so whoever creates the holder must assign them.
 */
public final class ListItemViewHolder extends g0_2 {

    public TextView titleText;
    public TextView statusText;
    public TextView subtitleText;
    public ImageView statusIcon;

    public androidx.cardview.widget.CardView card;
    public ListItemViewHolder(View view) {
        super(view);
    }
}
