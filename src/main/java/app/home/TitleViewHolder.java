package app.home;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for a title row.
 */
public final class TitleViewHolder extends SectionHolder {

    /** TextView that displays the title label. */
    public TextView titleLabel;

    /**
     * titleLabel is not assigned here and stays null until it is set.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
