package j;

import android.view.Menu;
import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.widget.Toolbar;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Toolbar's expanded-action-view presenter under its shrunk name: f is the toolbar menu item
 * whose action view is expanded, or null.
 */
public class a1_2 {
    public MenuItemWrapperICS f;

    public static a1_2 of(Toolbar toolbar) {
        a1_2 presenter = new a1_2();
        Menu menu = toolbar.getMenu();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.isActionViewExpanded() && item instanceof SupportMenuItem) {
                presenter.f = new MenuItemWrapperICS(toolbar.getContext(), (SupportMenuItem) item);
            }
        }
        return presenter;
    }
}
