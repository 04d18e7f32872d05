/*
 * Updates the review dialog's header with a word and colour that match the star rating the user
 * picks, one label for each whole star from 1 to 5. A rating of zero is pushed back up to one
 * star, so the bar never rests empty.
 */
package review;

import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
    public final ReviewFragment m_Reference;

    public RatingChangeListener(final ReviewFragment reference) {
        m_Reference = reference;
    }

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float n, final boolean b) {
        // Only exact whole values match, so a fractional rating such as 2.5 falls through every
        // branch and leaves the header as it was.
        final double n2 = n;
        final ReviewFragment m_Reference = this.m_Reference;
        if (n2 == 1.0) {
            m_Reference.headerText.setText((CharSequence)"Buruk Sekali");
            m_Reference.headerText.setTextColor(m_Reference.getResources().getColor(android.R.color.holo_red_dark));
        }
        else if (n2 == 2.0) {
            m_Reference.headerText.setText((CharSequence)"Tidak bagus");
            m_Reference.headerText.setTextColor(m_Reference.getResources().getColor(android.R.color.holo_orange_dark));
        }
        else if (n2 == 3.0) {
            m_Reference.headerText.setText((CharSequence)"Cukup");
            m_Reference.headerText.setTextColor(m_Reference.getResources().getColor(android.R.color.holo_orange_light));
        }
        else if (n2 == 4.0) {
            m_Reference.headerText.setText((CharSequence)"Baik");
            m_Reference.headerText.setTextColor(m_Reference.getResources().getColor(android.R.color.holo_blue_dark));
        }
        else if (n2 == 5.0) {
            m_Reference.headerText.setText((CharSequence)"Baik Sekali");
            m_Reference.headerText.setTextColor(m_Reference.getResources().getColor(android.R.color.holo_green_dark));
        }
        else if (n2 == 0.0) {
            // Setting the rating here fires this listener again with 1.0, which then applies the
            // one-star label.
            ratingBar.setRating(1.0f);
        }
    }
}
