package i;

import android.content.Context;
import androidx.core.internal.view.SupportMenuItem;

/** AppCompat's MenuItemImpl under its shrunk name, handing on to the real item. */
public class p_2 extends u_2 {
    public p_2(Context context, SupportMenuItem item) {
        super(context, item);
    }
}
