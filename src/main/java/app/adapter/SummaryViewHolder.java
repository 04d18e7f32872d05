package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.g0_2;

/**
 * Holder for a summary card. The constructor leaves its view fields null.
 */
public final class SummaryViewHolder extends g0_2 {
    public TextView titleText;
    public TextView dateText;
    public TextView amountText;
    public TextView balanceText;
    public CardView card;

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
