/*
 * View holder for a history row, with public slots for an icon, several text views and a
 * container. The constructor assigns none of them, so whatever creates the holder must set each
 * field before it is read.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryItemViewHolder extends BaseViewHolder {
    public ImageView iconImage;
    public TextView typeText;
    public TextView titleText;
    public TextView dateText;
    public TextView statusText;
    public TextView balanceText;
    public TextView amountText;
    public TextView descriptionText;
    public TextView timeText;
    public TextView referenceText;
    public LinearLayout container;

    public HistoryItemViewHolder(View itemView) {
        super(itemView);
    }
}
