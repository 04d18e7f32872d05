/*
 * View holder for a badge card row. The constructor only stores the item view, so card, clickable,
 * image and title stay null until the adapter assigns them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.nikartm.support.ImageBadgeView;

public final class BadgeViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ImageView clickable;
    public ImageBadgeView image;
    public TextView title;

    public BadgeViewHolder(View v) {
        super(v);
    }
}
