/*
 * Row holder that keeps only its view and adds no fields or behavior.
 */
package review;

import android.view.View;

public final class PlaceholderViewHolder extends BaseViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
