package app.ui;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Abstract base adding nothing beyond the holder constructor.
 */
public abstract class BaseViewHolder extends g0_2 {

    public BaseViewHolder(View v) {
        super(v);
    }
}
