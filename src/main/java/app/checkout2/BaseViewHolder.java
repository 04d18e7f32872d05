package app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Shared parent type for the text and detail holders; it adds no members.
 */
public abstract class BaseViewHolder extends g0_2 {
    public BaseViewHolder(View view) {
        super(view);
    }
}
