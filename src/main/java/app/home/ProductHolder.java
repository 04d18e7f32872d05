/*
 * A RecyclerView holder whose title, subtitle and card fields start null; nothing in this class
 * assigns them.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public CardView card;

    public ProductHolder(View itemView) {
        super(itemView);
    }
}
