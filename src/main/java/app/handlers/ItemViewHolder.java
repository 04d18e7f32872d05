/*
 * Holds references to the views of one item row for a RecyclerView adapter. The constructor sets
 * none of the public fields, so each stays null until assigned, and code that reads a field must
 * run after it is set.
 */
package app.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

  public TextView actionView;
  public TextView amountView;
  public CardView cardView;
  public TextView codeView;
  public TextView dateView;
  public TextView descView;
  public LinearLayout detailLayout;
  public TextView expiryView;
  public ImageView imageView;
  public TextView priceView;
  public ConstraintLayout rootLayout;
  public TextView statusView;
  public TextView titleView;

  public ItemViewHolder(View view) {
    super(view);
  }
}
