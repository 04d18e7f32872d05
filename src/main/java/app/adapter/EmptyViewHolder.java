/*
 * Concrete AbstractItemViewHolder with no fields or bindings of its own.
 */
package app.adapter;

import android.view.View;

public final class EmptyViewHolder extends AbstractItemViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
