package ui;

import android.view.Window;

/**
 * The toolbar action bar's menu clicker: selected items go to delegate.windowCallback as panel
 * feature 0.
 */
public final class MenuDispatcher {
    public Delegate delegate;

    /** The action bar whose window callback receives the items. */
    public static final class Delegate {
        public Window.Callback windowCallback;
    }
}
