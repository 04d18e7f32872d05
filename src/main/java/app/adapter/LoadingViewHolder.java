package app.adapter;

import android.view.View;

/**
 * Holder for a loading row. It binds no views.
 */
public final class LoadingViewHolder extends BaseViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
