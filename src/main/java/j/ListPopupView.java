package j;

import android.content.Context;
import android.widget.ListView;

/**
 * AppCompat's DropDownListView under its shrunk name: p is its pending resolve-hover runnable.
 */
public class ListPopupView extends ListView {
    public Runnable p;

    public ListPopupView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
