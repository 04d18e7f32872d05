package app.dialogs;

import android.view.View;
import android.view.Window;

/** The outlined dialog-view helper under this package's name; see views.ViewUtils. */
public class DialogHelper extends views.ViewUtils {

    // Declared here as well: Kotlin callers do not reach a Java static through a subclass name.
    public static View findInWindow(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }
}
