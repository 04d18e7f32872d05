/*
 * Holds one image banner row for a RecyclerView; the constructor only passes the item view up, so
 * the card, title and image fields stay null until assigned.
 */
package app.checkout3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageBannerHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView titleText;
    public ImageView imageView;


    public ImageBannerHolder(View itemView) {

        super(itemView);
    }
}
