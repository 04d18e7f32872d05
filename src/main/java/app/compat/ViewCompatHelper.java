package app.compat;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/**
 * Per-view maps of ViewCompat (callers only read them) and its
 * getRootWindowInsets.
 */
public final class ViewCompatHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
    public static final WeakHashMap tagMap = new WeakHashMap();
    public static final WeakHashMap viewTags = new WeakHashMap();
    public static final WeakHashMap animatorMap = new WeakHashMap();
    public static final WeakHashMap viewAnimators = new WeakHashMap();

    /** The insets of the window the view is attached to, or null when it is not attached. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.wrap(insets, null);
    }
}
