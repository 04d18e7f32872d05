/*
 * Grid product row holder; all view lookups come from ProductViewHolderBase.
 */
package app.ui;

import android.view.View;

public final class GridProductViewHolder extends ProductViewHolderBase {
    public GridProductViewHolder(View itemView) {
        super(itemView);
    }
}
