package app.ui;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Every item view sends context menu creation to the adapter.
 */
public abstract class MessageViewHolder extends g0_2 {

    public MessageViewHolder(ChatAdapter chatAdapter, View v) {
        super(v);
        v.setOnCreateContextMenuListener(chatAdapter);
    }
}
