package app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g0_2;

/**
 * The constructor sets none of these fields, including arrow and the nested list; whoever creates
 * the holder assigns them.
 */
public final class ExpandableViewHolder extends g0_2 {
    public CardView card;
    public TextView title;
    public ImageView icon, badge, arrow;
    public RecyclerView list;

    public ExpandableViewHolder(View view) {
        super(view);
    }
}
