package menus;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The callbacks of a menu (MenuBuilder.Callback under other names): the menu's mode changed, or
 * one of its items was selected.
 */
public interface MenuCallback {
    void onMenuChanged(MenuBuilder menu);

    boolean onItemSelected(MenuBuilder menu, MenuItem item);
}
