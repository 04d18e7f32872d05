/*
 * Row holder for card-style items; its public view fields stay null until assigned, since the
 * constructor only passes the row view to the superclass.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardItemViewHolder extends AbstractItemViewHolder {

  public TextView amountView;
  public CardView cardView;
  public TextView codeView;
  public TextView dateView;
  public TextView descView;
  public TextView priceView;
  public TextView statusView;
  public TextView titleView;

  public CardItemViewHolder(View view) {
    super(view);
  }
}
