/*
 * Common base for every holder HomeAdapter creates, so onBindViewHolder can cast any holder to it.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View v) {
        super(v);
    }
}
