package i2;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/** Material's NavigationBarMenuView under its shrunk name: C its menu, B_3 its presenter. */
public class c_2 {
    public MenuBuilder C;
    public MenuPresenter B_3;
}
