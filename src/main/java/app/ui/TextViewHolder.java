package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * label stays null until the creating code assigns it.
 */
public final class TextViewHolder extends BaseViewHolder {
    public TextView label;

    public TextViewHolder(View v) {
        super(v);
    }
}
