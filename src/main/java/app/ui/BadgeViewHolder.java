package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.g0_2;

import ru.nikartm.support.ImageBadgeView;

/**
 * The constructor assigns no fields; card, clickable, image and title stay null until set.
 */
public final class BadgeViewHolder extends g0_2 {
    public CardView card;
    public ImageView clickable;
    public ImageBadgeView image;
    public TextView title;

    public BadgeViewHolder(View v) {
        super(v);
    }
}
