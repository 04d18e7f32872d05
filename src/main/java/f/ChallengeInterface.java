package f;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

/**
 * Options menu of a toolbar used as an action bar: c receives the panel callbacks that fill the
 * menu (ActionRunnable kind 16 rebuilds it), F1() is the toolbar's menu.
 */
public class ChallengeInterface {
    public Toolbar toolbar;
    public Reseller c;

    public Menu F1() {
        return this.toolbar.getMenu();
    }
}
