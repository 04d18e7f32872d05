package app.text;

import android.widget.TextView;

/** AppCompat's per-TextView helper: the text view it serves. */
public final class ViewWrapper {
    public final TextView view;

    public ViewWrapper(TextView view) {
        this.view = view;
    }
}
