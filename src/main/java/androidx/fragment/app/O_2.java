package androidx.fragment.app;

import android.view.MenuItem;

/**
 * A fragment manager's menu provider: a.o(item) offers a selected menu item to the manager's
 * fragments (FragmentManager.dispatchOptionsItemSelected).
 */
public final class O_2 {
    public Items a;

    /** The manager's menu side. */
    public static final class Items {
        public FragmentManager manager;

        /** Whether one of the manager's fragments handled item. */
        public boolean o(MenuItem item) {
            return manager.dispatchOptionsItemSelected(item);
        }
    }
}
