/*
 * One interface over both popup styles, so the spinner can show, dismiss, and set the adapter,
 * hint, background and offsets without knowing which style is in use.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/** AppCompatSpinner's popup (dropdown or dialog): what the spinner asks of it. */
public interface PopupPresenter {

    boolean isShowing();

    void dismiss();

    void show(int textDirection, int textAlignment);

    void setAdapter(ListAdapter adapter);

    CharSequence getHint();

    void setHint(CharSequence hint);

    Drawable getBackground();

    void setBackgroundDrawable(Drawable drawable);

    int getHorizontalOffset();

    void setHorizontalOffset(int offset);

    /**
     * A second horizontal offset, kept apart from the one setHorizontalOffset sets.
     */
    void setHorizontalOriginalOffset(int offset);

    int getVerticalOffset();

    void setVerticalOffset(int offset);
}
