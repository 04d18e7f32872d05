package app.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds nothing to RecyclerView.ViewHolder; it is the common supertype of the card and plain holders.
 */
public abstract class AbstractItemViewHolder extends RecyclerView.ViewHolder {

  public AbstractItemViewHolder(View view) {
    super(view);
  }
}
