/*
 * Holds a row's title, status and subtitle texts, its status image and its card. The fields stay
 * null until a caller assigns them.
 */
package app.bulk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView statusText;
    public TextView subtitleText;
    public ImageView statusIcon;

    public androidx.cardview.widget.CardView card;
    public ListItemViewHolder(View view) {
        super(view);
    }
}
