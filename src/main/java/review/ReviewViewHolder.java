/*
 * A row holder with fields for a review's title, photo, body, rating, date, avatar and subtitle
 * views; the constructor assigns none of them.
 */
package review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ReviewViewHolder extends BaseViewHolder {

    public TextView titleText;
    public ImageView photoView;
    public TextView bodyText;
    public TextView ratingText;
    public TextView dateText;
    public ImageView avatarView;
    public TextView subtitleText;

    public ReviewViewHolder(View itemView) {
        super(itemView);
    }
}
