/*
 * Holder for a chat bubble; its fields are filled in ChatAdapter.onCreateViewHolder. Going by the
 * adapter, timeLabel shows the message text and dateLabel shows the sending time.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ImageMessageViewHolder extends MessageViewHolder {
    public CardView bubble;
    public LinearLayout row;
    public TextView dateLabel;
    public ImageView image;
    public TextView timeLabel;
    public ImageView statusIcon;

    public ImageMessageViewHolder(ChatAdapter chatAdapter, View v) {
        super(chatAdapter, v);
    }
}
