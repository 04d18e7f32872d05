package referral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.g0_2;

/**
 * The constructor only passes the row view to RecyclerView.ViewHolder.
 */
public final class ReferralViewHolder extends g0_2 {
    public TextView nameText, detailText;
    public ImageView badgeView;
    public ReferralViewHolder(View itemView) {
        super(itemView);
    }
}
