/*
 * Section holder for view type 8, adding titleView2, which HomeAdapter assigns after construction.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder extends SectionViewHolder {
    public TextView titleView2;

    public HeaderViewHolder(View v) {
        super(v);
    }
}
