/*
 * Holds a key-event callback and an int code as an app bar offset listener whose `onOffsetChanged`
 * does nothing, so offset changes have no effect through it.
 */
package app.ui.listeners;

import android.view.KeyEvent;

import com.google.android.material.appbar.AppBarLayout;

public final class KeyCallbackHolder implements AppBarLayout.OnOffsetChangedListener {
    public final KeyEvent.Callback callback;
    public final int code;

    public KeyCallbackHolder(KeyEvent.Callback callback, int i) {
        this.code = i;
        this.callback = callback;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
