/*
 * Holds references to one detail row's card, layouts, image, text labels and share, edit and
 * delete buttons. The constructor assigns none of them, so each field stays null until other code
 * sets it.
 */
package app.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class DetailViewHolder extends BaseViewHolder {
    public CardView cardView;
    public LinearLayout layoutTop, layoutMiddle, layoutBottom, layoutFooter;
    public ImageView imageView;
    public TextView titleView, priceView, stockView, categoryView, descriptionView, dateView, labelFirst, labelSecond, labelThird, labelFourth;
    public ImageButton buttonShare, buttonEdit, buttonDelete;

    public DetailViewHolder(View itemView) {
        super(itemView);
    }
}
