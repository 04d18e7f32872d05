/*
 * Row holder for a RecyclerView. Its constructor only passes the item view to the superclass,
 * leaving nameText, detailText and badgeView null.
 */
package referral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ReferralViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText, detailText;
    public ImageView badgeView;
    public ReferralViewHolder(View itemView) {
        super(itemView);
    }
}
