package transition;

import app.service.ViewUtilsBase;

/** androidx.transition.ViewUtils: its implementation for this platform (IMPL). */
public final class ViewUtils {
    public static final ViewUtilsBase IMPL = new ViewUtilsBase();
}
