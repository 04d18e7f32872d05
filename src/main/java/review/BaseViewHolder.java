package review;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Shared supertype of the review row holders; adds nothing to its parent.
 */
public abstract class BaseViewHolder extends g0_2 {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
