/*
 * Holds the views of one notification row; the constructor only calls the superclass, so the
 * fields are assigned elsewhere.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public TextView messageText;
    public ImageView imageView;
    public CardView cardView;

    public NotificationViewHolder(View view) {
        super(view);
    }
}
