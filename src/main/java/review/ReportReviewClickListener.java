/*
 * Handles a dialog-button click by reporting one review. It casts target's f to a
 * ReviewItemClickListener, reads that listener's adapter and bound position, and passes the
 * review's detail.id to ReviewAdapter.reportReview, which ignores ids that are not plain digits.
 */
package review;

import android.content.DialogInterface;

public final class ReportReviewClickListener implements DialogInterface.OnClickListener {
    public final androidx.biometric.v_2 target;

    public final int mode;

    public ReportReviewClickListener(androidx.biometric.v_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1 -> {
                // The position was captured when the row was bound, so it indexes adapter.reviews
                // as the list stood at that bind.
                ReviewItemClickListener listener = (ReviewItemClickListener) target.f;
                ReviewAdapter adapter = listener.adapter;
                ReviewAdapter.reportReview(
                        adapter,
                        adapter.reviews.get(listener.position).detail.id);
            }
            default -> {
                ReviewItemClickListener listener = (ReviewItemClickListener) target.f;
                ReviewAdapter adapter = listener.adapter;
                ReviewAdapter.reportReview(
                        adapter,
                        adapter.reviews.get(listener.position).detail.id);
            }
        }

    }
}
