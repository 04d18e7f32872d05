/*
 * Builds toasts whose message sits on a rounded, coloured pill. coloured makes the system toast,
 * swaps its view for a padded white-text TextView over a GradientDrawable of the given colour, and
 * returns it unshown. The public methods are thin entry points grouped by colour that differ only
 * in name and argument order. The last group skips the custom view, and show is the only method
 * that displays its toast.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts in the Toasty manner: success green, error red, warning orange, info blue,
 * normal grey; the makeText family gives the plain system toast. Each returns the Toast for the
 * caller to show. Duration is Toast.LENGTH_SHORT or LENGTH_LONG, first or last as the callers write it.
 */
public class ToastUtils {

    /**
     * Each colour is a full-opacity ARGB int whose leading FF is the alpha, so the pill is never
     * see-through.
     */
    static final int ERROR = 0xFFD50000;
    static final int SUCCESS = 0xFF388E3C;
    static final int WARNING = 0xFFFFA900;
    static final int INFO = 0xFF3F51B5;
    static final int NORMAL = 0xFF353A3E;

    /**
     * Protected so the subclasses Toasts and toasts.ToastUtils reach it; every coloured public
     * method below ends here with its group's colour constant.
     */
    protected static Toast coloured(Context context, CharSequence message, int duration, int color) {
        // The platform toast carries the context and duration; only its default view is replaced a
        // few lines down.
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        // Twelve density-independent pixels: on a 2.0 density screen pad is 24, which gives 24 px
        // of padding at top and bottom, 48 px at left and right, and a 48 px corner radius.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad * 2);
        view.setBackground(background);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setTextColor(Color.WHITE);
        // The text is set on the new view because the view swap below discards the default view
        // that makeText filled.
        view.setText(message);
        toast.setView(view);
        return toast;
    }

    // error, red
    public static Toast error(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    /**
     * The two-argument forms here and in the success group fix the duration at Toast.LENGTH_SHORT.
     */
    public static Toast error(Context context, CharSequence message) { return coloured(context, message, Toast.LENGTH_SHORT, ERROR); }
    public static Toast makeError(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    /**
     * This gives the same red toast as the makeError above it; only the place of duration in the
     * argument list differs, so callers must pass their arguments in the matching order.
     */
    public static Toast makeError(Context context, CharSequence message, int duration) { return coloured(context, message, duration, ERROR); }
    public static Toast makeError(Context context, CharSequence message) { return coloured(context, message, Toast.LENGTH_SHORT, ERROR); }
    public static Toast makeErrorToast(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    public static Toast makeErrorText(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    /**
     * showError builds and returns the toast without displaying it, like every coloured method.
     */
    public static Toast showError(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    public static Toast errorToast(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    public static Toast createErrorToast(Context context, CharSequence message, int duration) { return coloured(context, message, duration, ERROR); }
    /**
     * Going by the code, makeToastStatus and makeTyped both give the red error toast, not a plain
     * one.
     */
    public static Toast makeToastStatus(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    public static Toast makeTyped(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    /**
     * b is the red toast again, with duration first.
     */
    public static Toast b(int duration, Context context, CharSequence message) { return coloured(context, message, duration, ERROR); }
    /**
     * Needs no message: it gives a fixed short text in red with LENGTH_SHORT.
     */
    public static Toast defaultError(Context context) { return coloured(context, "Silahkan ulangi kembali", Toast.LENGTH_SHORT, ERROR); }

    // success, green
    public static Toast success(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }
    public static Toast success(Context context, CharSequence message) { return coloured(context, message, Toast.LENGTH_SHORT, SUCCESS); }
    public static Toast makeSuccess(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }
    public static Toast makeSuccessToast(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }
    /**
     * showSuccess, like showError, only returns the toast; the caller still calls show.
     */
    public static Toast showSuccess(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }
    public static Toast successToast(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }
    /**
     * f is the green success toast with duration first.
     */
    public static Toast f(int duration, Context context, CharSequence message) { return coloured(context, message, duration, SUCCESS); }

    // warning, orange
    public static Toast warning(int duration, Context context, CharSequence message) { return coloured(context, message, duration, WARNING); }
    /**
     * Duration comes last here but first in the warning above; warningToast also takes it last.
     */
    public static Toast warning(Context context, CharSequence message, int duration) { return coloured(context, message, duration, WARNING); }
    public static Toast makeWarning(int duration, Context context, CharSequence message) { return coloured(context, message, duration, WARNING); }
    public static Toast showWarning(int duration, Context context, CharSequence message) { return coloured(context, message, duration, WARNING); }
    public static Toast warningToast(Context context, CharSequence message, int duration) { return coloured(context, message, duration, WARNING); }
    /**
     * c takes no duration and always uses LENGTH_SHORT for its orange toast.
     */
    public static Toast c(Context context, CharSequence message) { return coloured(context, message, Toast.LENGTH_SHORT, WARNING); }

    // info, blue
    public static Toast info(int duration, Context context, CharSequence message) { return coloured(context, message, duration, INFO); }
    /**
     * Duration comes last here, unlike the info above; both use the INFO colour.
     */
    public static Toast info(Context context, CharSequence message, int duration) { return coloured(context, message, duration, INFO); }
    public static Toast makeInfo(int duration, Context context, CharSequence message) { return coloured(context, message, duration, INFO); }
    public static Toast makeInfoText(int duration, Context context, CharSequence message) { return coloured(context, message, duration, INFO); }
    public static Toast makeInfoToast(int duration, Context context, CharSequence message) { return coloured(context, message, duration, INFO); }
    /**
     * showInfo does not display the toast either.
     */
    public static Toast showInfo(int duration, Context context, CharSequence message) { return coloured(context, message, duration, INFO); }

    // normal, grey
    public static Toast normal(Context context, CharSequence message, int duration) { return coloured(context, message, duration, NORMAL); }
    /**
     * styled is the grey NORMAL toast with duration first, while normal above takes it last.
     */
    public static Toast styled(int duration, Context context, CharSequence message) { return coloured(context, message, duration, NORMAL); }

    // plain system toast
    public static Toast makeText(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    /**
     * This group never replaces the view, so these toasts keep the system's own look.
     */
    public static Toast makeText(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }
    public static Toast makeToast(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    public static Toast makeToast(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }
    public static Toast makeToastWithDuration(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }
    public static Toast make(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    public static Toast create(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    public static Toast createToast(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    /**
     * Despite the name, showShort neither shows the toast nor forces LENGTH_SHORT: it returns an
     * unshown toast with the duration passed in.
     */
    public static Toast showShort(int duration, Context context, CharSequence message) { return Toast.makeText(context, message, duration); }
    /**
     * showToast likewise only builds the toast; show below is the single method in this class that
     * displays one.
     */
    public static Toast showToast(Context context, CharSequence message, int duration) { return Toast.makeText(context, message, duration); }

    /** Makes the plain toast and shows it at once; returns it too. */
    public static Toast show(Context context, CharSequence message, int duration) {
        // This is the plain system toast with no coloured view, displayed here before it is
        // returned.
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }
}
