/*
 * List product row holder; it adds nothing to ProductViewHolderBase.
 */
package app.ui;

import android.view.View;

public final class ListProductViewHolder extends ProductViewHolderBase {
    public ListProductViewHolder(View view) {
        super(view);
    }
}
