package app.checkout2;

import android.view.View;
import android.widget.TextView;

/**
 * label is left null by the constructor and must be assigned after construction.
 */
public final class TextViewHolder extends BaseViewHolder {
    public TextView label;

    public TextViewHolder(View view) {
        super(view);
    }
}
