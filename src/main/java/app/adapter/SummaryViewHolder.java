/*
 * Plain RecyclerView holder for a summary card with title, date, amount and balance text. It
 * extends RecyclerView.ViewHolder directly and sets none of its fields.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView dateText;
    public TextView amountText;
    public TextView balanceText;
    public CardView card;

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
