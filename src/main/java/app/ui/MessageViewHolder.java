/*
 * Base for chat row holders. Each new item view gets the adapter registered as its context-menu
 * listener.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(ChatAdapter chatAdapter, View v) {
        super(v);
        v.setOnCreateContextMenuListener(chatAdapter);
    }
}
