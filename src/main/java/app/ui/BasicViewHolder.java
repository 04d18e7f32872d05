/*
 * Holder for a row with a root layout, photo, caption and info view. All four stay null until the
 * creating adapter sets them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BasicViewHolder extends BaseViewHolder {
    public LinearLayout root;
    public ImageView photo;
    public TextView caption;
    public View infoView;

    public BasicViewHolder(View v) {
        super(v);
    }
}
