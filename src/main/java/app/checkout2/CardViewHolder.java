/*
 * Holder for a card-style list row whose card, title, icon and badge views are public fields; the
 * constructor leaves them null for the creating code to assign.
 */
package app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView title;
    public ImageView icon, badge;

    public CardViewHolder(View view) {
        super(view);
    }
}
