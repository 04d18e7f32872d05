package app.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * ListPopupWindow with the parts its listeners read: the shown list (listView), the window
 * (popupWindow), and the handler and task that resize it (handler, delayedTask).
 */
public class ListPopupWrapper extends ListPopupWindow {
    public ListPopupView listView;
    public PopupWindow popupWindow;
    public Handler handler;
    public Runnable delayedTask;

    public ListPopupWrapper(Context context) {
        super(context);
    }
}
