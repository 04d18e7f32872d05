package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.g0_2;

/**
 * Common parent for the balance item and empty-state holders.
 */
public abstract class AbstractItemViewHolder extends g0_2 {
        public AbstractItemViewHolder(View itemView) {
            super(itemView);
        }
}
