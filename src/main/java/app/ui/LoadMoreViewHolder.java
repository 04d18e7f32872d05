/*
 * Separator row holder. text shows the entry's time string; ChatAdapter shows or hides
 * loadMoreButton.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class LoadMoreViewHolder extends MessageViewHolder {
    public TextView text;
    public Button loadMoreButton;

    public LoadMoreViewHolder(ChatAdapter chatAdapter, View v) {
        super(chatAdapter, v);
    }
}
