package app.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * ViewHolder holding the text, card and input views of a detail cell.
 * The views are assigned and populated by the adapter that creates this holder.
 */
public final class DetailViewHolder2 extends BaseHolder {

    public TextView priceView;
    public TextView weightView;
    public TextView stockView;

    public CardView photoCard;

    public CardView infoCard;
    public TextView dateView;
    public TextView titleView;
    public TextView badgeView;

    public CardView shareCard;
    public TextView noteView;
    public CardView reviewCard;
    public EditText inputField;
    public CardView actionCard;
    public TextView countView;
    public TextView subtitleView;

    public TextView statusView;

    /**
     * The constructor binds no views. Every field stays null until the adapter assigns it, so
     * binding code must set each field before using it.
     */
    public DetailViewHolder2(View itemView) {
        super(itemView);
    }
}
