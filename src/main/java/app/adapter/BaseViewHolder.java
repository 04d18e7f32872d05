package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Common parent for the history and loading holders.
 */
public abstract class BaseViewHolder extends g0_2 {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
