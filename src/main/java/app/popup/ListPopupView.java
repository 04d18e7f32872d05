package app.popup;

import android.content.Context;
import android.widget.ListView;

/** The list inside a list popup; the selection is hidden until the user moves through it. */
public class ListPopupView extends ListView {
    public boolean listSelectionHidden;

    public ListPopupView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
