package app.popup;

import android.content.Context;
import android.widget.ListView;

/** The list inside a list popup. */
public class ListPopupView extends ListView {
    public ListPopupView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
    }
}
