package ui;

import android.view.Window;

/**
 * The toolbar action bar's menu clicker: selected items go to delegate.windowCallback as panel
 * feature 0.
 */
public final class MenuDispatcher {
    public final Delegate delegate;

    public MenuDispatcher(Window.Callback windowCallback) {
        this.delegate = new Delegate(windowCallback);
    }

    /** The action bar whose window callback receives the items. */
    public static final class Delegate {
        public final Window.Callback windowCallback;

        public Delegate(Window.Callback windowCallback) {
            this.windowCallback = windowCallback;
        }
    }
}
