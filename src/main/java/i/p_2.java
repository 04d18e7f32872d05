package i;

import android.content.Context;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/** AppCompat's MenuItemImpl under its shrunk name, handing on to the real item. */
public class p_2 extends MenuItemWrapperICS {
    public p_2(Context context, SupportMenuItem item) {
        super(context, item);
    }
}
