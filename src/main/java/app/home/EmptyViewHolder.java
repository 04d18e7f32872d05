/*
 * Holder for view type 7 rows; HomeAdapter binds nothing to it.
 */
package app.home;

import android.view.View;

public final class EmptyViewHolder extends BaseViewHolder2 {
    public EmptyViewHolder(View v) {
        super(v);
    }
}
