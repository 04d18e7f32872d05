package views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * R8-outlined view helpers: inflating an item layout for a parent, and the "clear the dialog
 * window's background, then find a view of its content" step that every custom dialog runs. The
 * ViewUtils, LayoutUtils, DialogViews and DialogHelper classes of the other packages are this
 * class under their package's name.
 */
public class ViewUtils {

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** Gives the dialog window a background of the colour (0 = transparent) and returns the view id of content. */
    public static View findView(int color, Window window, View content, int id) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        return content.findViewById(id);
    }

    public static View findInDialog(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View findInWindow(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View findWindowView(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View findViewInWindow(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View findDialogView(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View findDialogChild(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View prepareDialogView(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static View attach(int color, Window window, View content, int id) {
        return findView(color, window, content, id);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String buildString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
