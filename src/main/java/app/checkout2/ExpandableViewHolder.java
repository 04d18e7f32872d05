/*
 * Holder for an expandable row with card, title, icon, badge and arrow views and a nested
 * RecyclerView; every field starts null and is assigned by the creating code.
 */
package app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView title;
    public ImageView icon, badge, arrow;
    public RecyclerView list;

    public ExpandableViewHolder(View view) {
        super(view);
    }
}
