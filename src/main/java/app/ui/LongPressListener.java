/*
 * Copies the pressed message's text into the adapter and sets selectedType to 1 when URLUtil
 * judges it a valid URL, else 0. Returning false leaves the long press unconsumed, so the view
 * goes on to build its context menu, which reads those fields. position is fixed when the listener
 * is created at bind time.
 */
package app.ui;

import android.view.View;
import android.webkit.URLUtil;

import model.ChatMessage;

public final class LongPressListener implements View.OnLongClickListener {
    public final ChatAdapter adapter;
    public final int position;

    public LongPressListener(ChatAdapter ada, int i) {
        this.adapter = ada;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (URLUtil.isValidUrl(((ChatMessage) adapter.messages.get(position)).text)) {
            adapter.selectedText = ((ChatMessage) adapter.messages.get(position)).text;
            adapter.selectedType = 1;
        } else {
            adapter.selectedText = ((ChatMessage) adapter.messages.get(position)).text;
            adapter.selectedType = 0;
        }
        return false;
    }
}
