/*
 * RecyclerView row holder with public fields for the card, button, texts and status icon. The
 * constructor sets none of them, so the creator must assign each one before use.
 */
package app.tracking.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;

    public Button actionButton;

    public TextView titleText;

    public TextView cityText;

    public TextView dateText;

    public TextView extraText;

    public ImageView statusIcon;

    public ItemViewHolder(View view) {
        super(view);
    }
}
