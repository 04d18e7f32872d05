/*
 * Binds a flat list of ReviewRecord rows to a RecyclerView and picks one of three holder layouts
 * from each record's type: review rows for types 1 and 3, a rating summary for type 2, and a
 * footer layout for every other type. Click handling is delegated to small listener objects that
 * keep a reference back to this adapter and read its host, reviews, productId and reviewTitle. The
 * static reportReview is the entry point those listeners use to send a report for one review id.
 */
package review;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout3.FileUploader;
import ui.ViewUtils;
import util.LayoutUtils;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to
 * ReviewBaseViewHolder and then to its concrete subclass.
 */
public final class ReviewAdapter extends RecyclerView.Adapter {
    /**
     * Passed to ReviewListFragment as ulasan_title when the load-more button is pressed.
     */
    public final String reviewTitle;
    /**
     * Sent as id_barang to both dialog fragments opened from this list.
     */
    public final String productId;
    /**
     * Stored as given, not copied here; item count and view types come straight from it, and
     * listeners index into it by bound position.
     */
    public final ArrayList<ReviewRecord> reviews;
    /**
     * Used as context by the listeners; the dialog listener casts it to Detail_Barang, so that
     * listener only works when the host is one.
     */
    public final FragmentActivity host;

    public ReviewAdapter(FragmentActivity host, ArrayList<ReviewRecord> reviews, String productId, String reviewTitle) {
        this.host = host;
        this.reviews = reviews;
        this.productId = productId;
        this.reviewTitle = reviewTitle;
    }

    /**
     * Sends a report request for one review id, but only when the id is all digits and the host is
     * a Detail_Barang.
     */
    public static void reportReview(ReviewAdapter adapter, String reviewId) {
        // The explicit empty check is needed because TextUtils.isDigitsOnly returns true for an
        // empty string; ids such as "12a" or the literal text "null" also return without any
        // request.
        if (reviewId.equals("") || reviewId.equals("null") || !TextUtils.isDigitsOnly(reviewId))
            return;
        FragmentActivity host = adapter.host;
        // Any other host makes the call a no-op, with no loading indicator shown.
        if (host instanceof Detail_Barang activity) {
            ViewUtils.showLoading(activity);
            HashMap args = new HashMap();
            // The endpoint is the server base from the ip_server string resource followed by the
            // report path.
            args.put("url", activity.getString(R.string.ip_server) + "akun/ulasan/report_ulasan.php");
            args.put("id_ulasan", reviewId);
            new FileUploader(activity, args, 6, activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The record's type doubles as the RecyclerView view type, so onCreateViewHolder receives
        // exactly the values stored in ReviewRecord.type.
        return reviews.get(position).type;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name, date, comment, avatar, photo;
        ReviewBaseViewHolder vh = (ReviewBaseViewHolder) holder;

        if (vh instanceof ReviewViewHolder2) {
            // Empty and the literal text "null" both count as no title; visibility is set on both
            // paths because holders are reused for other rows.
            if (reviews.get(position).detail.title.equals("") || reviews.get(position).detail.title.equals("null")) {
                ((ReviewViewHolder2) vh).titleText.setVisibility(View.GONE);
            } else {
                ((ReviewViewHolder2) vh).titleText.setText(
                        reviews.get(position).detail.title
                );
                ((ReviewViewHolder2) vh).titleText.setVisibility(View.VISIBLE);
            }

            // When anonymous is "1" the name is masked. Names longer than three characters keep
            // their first and last letters with stars between, so "abcdefg" becomes "a", five
            // stars, then "g"; shorter names become the first letter plus three stars, so "abc"
            // shows "a***".
            boolean hideMask = reviews.get(position).detail.anonymous.equals("1");
            if (hideMask) {
                name = reviews.get(position).detail.userName;
                if (name.length() > 3) {
                    StringBuilder tempName = new StringBuilder();
                    tempName.append(name.charAt(0));
                    for (int i = 0; i < (name.length() - 2); i++) {
                        tempName.append("*");
                    }
                    tempName.append(name.charAt(name.length() - 1));
                    ((ReviewViewHolder2) vh).nameText.setText(tempName.toString());
                } else {
                    ((ReviewViewHolder2) vh).nameText.setText(name.charAt(0) + "***");
                }
            } else {
                ((ReviewViewHolder2) vh).nameText.setText(reviews.get(position).detail.userName);
            }

            date = reviews.get(position).detail.date;
            ((ReviewViewHolder2) vh).dateText.setText(date);

            // Only the empty URL is checked here; the literal "null" is handled inside the else
            // branch, and both cases hide the photo.
            boolean hidePhoto = reviews.get(position).detail.photoUrl.equals("");
            if (hidePhoto) {
                ((ReviewViewHolder2) vh).photoView.setVisibility(View.GONE);
            } else {
                photo = reviews.get(position).detail.photoUrl;
                if (!photo.equals("null")) {
                    ((ReviewViewHolder2) vh).photoView.setVisibility(View.VISIBLE);
                    // Picasso shows no_img while loading, and the null callback means no success
                    // or failure hook is attached.
                    RequestCreator req = Picasso.get().load(photo);
                    req.placeholder(R.drawable.no_img);
                    req.into(((ReviewViewHolder2) vh).photoView, null);
                    ((ReviewViewHolder2) vh).photoView.setOnClickListener(
                            new ReviewItemClickListener(this, position, 0)
                    );
                } else
                    ((ReviewViewHolder2) vh).photoView.setVisibility(View.GONE);
            }

            // Runs after nameText is set because the initial is read back from it; for a masked
            // name the first letter is unchanged, so the uppercased initial is the same either
            // way.
            boolean hideAvatar = reviews.get(position).detail.avatarUrl.equals("");
            if (hideAvatar) {
                ((ReviewViewHolder2) vh).avatarView.setImageResource(0);
                ((ReviewViewHolder2) vh).initialText.setText(String.valueOf(((ReviewViewHolder2) vh).nameText.getText().toString().charAt(0)).toUpperCase());
            } else {
                avatar = reviews.get(position).detail.avatarUrl;
                if (!avatar.equals("null")) {
                    RequestCreator req = Picasso.get().load(avatar);
                    req.placeholder(R.drawable.no_img);
                    req.into(((ReviewViewHolder2) vh).avatarView, null);
                    ((ReviewViewHolder2) vh).initialText.setText("");
                } else {
                    ((ReviewViewHolder2) vh).avatarView.setImageResource(0);
                    ((ReviewViewHolder2) vh).initialText.setText(String.valueOf(((ReviewViewHolder2) vh).nameText.getText().toString().charAt(0)).toUpperCase());
                }
            }

            ((ReviewViewHolder2) vh).ratingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ((ReviewViewHolder2) vh).ratingBar.setRating(reviews.get(position).detail.rating);

            int type = reviews.get(position).type;
            // Type 1 rows show an underlined view-all link and hide expandView; type 3 rows show
            // expandView instead.
            if (type == 1) {
                ((ReviewViewHolder2) vh).viewAllText.setOnClickListener(
                        new ReviewDialogClickListener2(this, 0)
                );
                ((ReviewViewHolder2) vh).expandView.setVisibility(View.GONE);
                ((ReviewViewHolder2) vh).viewAllText.setVisibility(View.VISIBLE);
                ((ReviewViewHolder2) vh).viewAllText.setPaintFlags(((ReviewViewHolder2) vh).viewAllText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                ((ReviewViewHolder2) vh).expandView.setVisibility(View.VISIBLE);
                ((ReviewViewHolder2) vh).viewAllText.setVisibility(View.GONE);
            }


            // An empty or "null" message hides the whole card rather than showing blank text.
            if (reviews.get(position).detail.message.equals("") || reviews.get(position).detail.message.equals("null")) {
                ((ReviewViewHolder2) vh).cardView.setVisibility(View.GONE);
            } else {
                ((ReviewViewHolder2) vh).cardView.setVisibility(View.VISIBLE);
                comment = reviews.get(position).detail.message;
                ((ReviewViewHolder2) vh).commentText.setText(comment);
            }

            ((ReviewViewHolder2) vh).expandView.setOnClickListener(
                    new ReviewItemClickListener(this, position, 1)
            );
        } else if (vh instanceof SummaryViewHolder) {
            ((SummaryViewHolder) vh).textStar5Count.setText(String.valueOf(reviews.get(position).spacing.a));
            ((SummaryViewHolder) vh).textStar4Count.setText(String.valueOf(reviews.get(position).spacing.b));
            ((SummaryViewHolder) vh).textStar3Count.setText(String.valueOf(reviews.get(position).spacing.c));
            ((SummaryViewHolder) vh).textStar2Count.setText(String.valueOf(reviews.get(position).spacing.d));
            ((SummaryViewHolder) vh).textStar1Count.setText(String.valueOf(reviews.get(position).spacing.e));

            // A NaN from b() shows "0.0"; otherwise String.format uses the default locale, so 4.66
            // appears as "4.7", or "4,7" in a locale with a decimal comma.
            String avg = reviews.get(position).spacing.b().isNaN()
                    ? "0.0"
                    : String.format("%.1f", reviews.get(position).spacing.b());
            ((SummaryViewHolder) vh).averageText.setText(avg);
            ((SummaryViewHolder) vh).totalReviewsText.setText(String.valueOf(reviews.get(position).spacing.c()) + " ulasan");
            ((SummaryViewHolder) vh).ratingBar.setRating(reviews.get(position).spacing.b());

            ((SummaryViewHolder) vh).barStar5.setProgress((int)
                    (
                            reviews.get(position).spacing.a > 0
                            ? (reviews.get(position).spacing.a * 100.0) / (reviews.get(position).spacing.c()) + 0.5 // Rounds the result
                            : 0
                    )
            );
            ((SummaryViewHolder) vh).barStar4.setProgress((int)
                    (
                            reviews.get(position).spacing.b > 0
                            ? (reviews.get(position).spacing.b * 100.0) / (reviews.get(position).spacing.c()) + 0.5 // Rounds the result
                            : 0
                    )
            );
            ((SummaryViewHolder) vh).barStar3.setProgress((int)
                    (
                            reviews.get(position).spacing.c > 0
                            ? (reviews.get(position).spacing.c * 100.0) / (reviews.get(position).spacing.c()) + 0.5 // Rounds the result
                            : 0
                    )
            );
            ((SummaryViewHolder) vh).barStar2.setProgress((int)
                    (
                            reviews.get(position).spacing.d > 0
                            ? (reviews.get(position).spacing.d * 100.0) / (reviews.get(position).spacing.c()) + 0.5 // Rounds the result
                            : 0
                    )
            );
            ((SummaryViewHolder) vh).barStar1.setProgress((int)
                    (
                            reviews.get(position).spacing.e > 0
                            ? (reviews.get(position).spacing.e * 100.0) / (reviews.get(position).spacing.c()) + 0.5 // Rounds the result
                            : 0
                    )
            );
        } else if (vh instanceof LoadMoreViewHolder) {
            // Each footer type reveals one view: 4 shows the record's text, 5 the end label, 6 the
            // load-more button, 7 the progress bar.
            if (reviews.get(position).type == 4) {
                ((LoadMoreViewHolder) vh).messageText.setText(reviews.get(position).text);
                ((LoadMoreViewHolder) vh).messageText.setVisibility(View.VISIBLE);
            } else if (reviews.get(position).type == 5) {
                ((LoadMoreViewHolder) vh).endText.setVisibility(View.VISIBLE);
            } else if (reviews.get(position).type == 6) {
                ((LoadMoreViewHolder) vh).loadMoreButton.setVisibility(View.VISIBLE);
                ((LoadMoreViewHolder) vh).loadMoreButton.setOnClickListener(
                        new ReviewDialogClickListener2(this, 1)
                );
            } else if (reviews.get(position).type == 7) {
                ((LoadMoreViewHolder) vh).loadProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Types 1 and 3 share one layout; binding differs between them only in whether viewAllText
        // or expandView is shown.
        if (viewType == 1 || viewType == 3) { // Review Items
            View view = LayoutUtils.inflate(parent, R.layout.testimony_item, parent, false);
            ReviewViewHolder2 holder = new ReviewViewHolder2(view);

            CardView background = view.findViewById(R.id.backgroundMain);
            holder.cardView = view.findViewById(R.id.cardReview);
            holder.nameText = view.findViewById(R.id.titleUlasan);
            holder.titleText = view.findViewById(R.id.commentUlasan);
            holder.dateText = view.findViewById(R.id.DateText);
            holder.viewAllText = view.findViewById(R.id.viewMoreTextView);
            holder.commentText = view.findViewById(R.id.reviewMessage);
            holder.photoView = view.findViewById(R.id.imagePhoto);
            holder.ratingBar = view.findViewById(R.id.reviewRatingBar);
            holder.avatarView = view.findViewById(R.id.customerAvatar);
            holder.initialText = view.findViewById(R.id.customerInitial);
            holder.expandView = view.findViewById(R.id.viewMore);

            return holder;
        } else if (viewType == 2) { // Summary
            View view = LayoutUtils.inflate(parent, R.layout.review_summary, parent, false);
            SummaryViewHolder holder = new SummaryViewHolder(view);

            holder.averageText = view.findViewById(R.id.tvAverage);
            holder.totalReviewsText = view.findViewById(R.id.tvTotalReviews);

            holder.textStar1Count = view.findViewById(R.id.tvStar1);
            holder.textStar2Count = view.findViewById(R.id.tvStar2);
            holder.textStar3Count = view.findViewById(R.id.tvStar3);
            holder.textStar4Count = view.findViewById(R.id.tvStar4);
            holder.textStar5Count = view.findViewById(R.id.tvStar5);

            holder.barStar1 = view.findViewById(R.id.star1);
            holder.barStar2 = view.findViewById(R.id.star2);
            holder.barStar3 = view.findViewById(R.id.star3);
            holder.barStar4 = view.findViewById(R.id.star4);
            holder.barStar5 = view.findViewById(R.id.star5);
            holder.ratingBar = view.findViewById(R.id.averageRatingBar);

            return holder;
        } else { // Message, end-of-list, load-more and progress rows
            View view = LayoutUtils.inflate(parent, R.layout.load_more, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(view);

            holder.messageText = view.findViewById(R.id.warnText);
            holder.endText = view.findViewById(R.id.pageEndText);
            holder.loadMoreButton = view.findViewById(R.id.loadMoreButton);
            holder.loadProgress = view.findViewById(R.id.loadMoreProgressBar);

            return holder;
        }
    }
}
