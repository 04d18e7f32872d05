/*
 * Holds the rating-summary views: per-star count labels and progress bars for one to five stars,
 * average and total labels, and a rating bar, all assigned by ReviewAdapter.
 */
package review;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public final class SummaryViewHolder extends ReviewBaseViewHolder {
    public TextView textStar1Count, textStar2Count, textStar3Count,
            textStar4Count, textStar5Count;
    public TextView averageText;
    public TextView totalReviewsText;
    public ProgressBar barStar1, barStar2, barStar3, barStar4, barStar5;
    public RatingBar ratingBar;

    public SummaryViewHolder(View v) {
        super(v);
    }
}
