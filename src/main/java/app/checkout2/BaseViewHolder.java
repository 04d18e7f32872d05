/*
 * Abstract RecyclerView holder base that just hands the item view to its superclass.
 */
package app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
