package app.ui.listeners;

import android.view.KeyEvent;

/**
 * Pairs a key callback with an int code and holds no logic.
 */
public final class KeyCallbackHolder {
    public final KeyEvent.Callback callback;
    public final int code;

    public KeyCallbackHolder(KeyEvent.Callback callback, int i) {
        this.code = i;
        this.callback = callback;
    }
}
