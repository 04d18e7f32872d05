package app.text;

import android.widget.TextView;

/** AppCompat's per-TextView helper, made for one text view. */
public final class ViewWrapper {
    public ViewWrapper(TextView view) {
    }
}
