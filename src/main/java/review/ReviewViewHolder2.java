/*
 * Holds the views of one review row; ReviewAdapter.onCreateViewHolder assigns every field after
 * inflation, and each stays null until then.
 */
package review;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ReviewViewHolder2 extends ReviewBaseViewHolder {
    public TextView nameText;
    public TextView titleText;
    public TextView dateText;
    public TextView viewAllText;
    public TextView commentText;
    public ImageView photoView;
    public TextView initialText;
    public RatingBar ratingBar;
    public ImageView avatarView;
    public TextView expandView;
    public CardView cardView;

    public ReviewViewHolder2(View v) {
        super(v);
    }
}
