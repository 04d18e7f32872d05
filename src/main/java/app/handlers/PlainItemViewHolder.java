/*
 * Holder with no view fields, for rows that need only itemView.
 */
package app.handlers;

import android.view.View;

public final class PlainItemViewHolder extends AbstractItemViewHolder {

  public PlainItemViewHolder(View view) {
    super(view);
  }
}
