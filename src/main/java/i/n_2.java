package i;

import android.content.Context;
import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * AppCompat's MenuBuilder under its shrunk name: w()/v() stop and restart item-change dispatch,
 * q(item, presenter, flags) performs an item's action.
 */
public class n_2 extends MenuBuilder {
    public n_2(Context context) {
        super(context);
    }

    public void w() {
        stopDispatchingItemsChanged();
    }

    public void v() {
        startDispatchingItemsChanged();
    }

    public boolean q(MenuItem item, MenuPresenter presenter, int flags) {
        return performItemAction(item, presenter, flags);
    }
}
