/*
 * View holder for a balance row with title, date, amount and balance text plus a card. The
 * constructor leaves every field unset.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class SaldoItemViewHolder extends AbstractItemViewHolder {
    public TextView titleText;
    public TextView dateText;
    public TextView amountText;
    public TextView balanceText;
    public CardView card;

    public SaldoItemViewHolder(View itemView) {
        super(itemView);
    }
}
