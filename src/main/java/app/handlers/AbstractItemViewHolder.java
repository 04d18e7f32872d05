package app.handlers;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Adds nothing to g0_2; it is the common supertype of the card and plain holders.
 */
public abstract class AbstractItemViewHolder extends g0_2 {

  public AbstractItemViewHolder(View view) {
    super(view);
  }
}
