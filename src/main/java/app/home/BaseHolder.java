/*
 * Common RecyclerView holder base: FeedAdapter casts every holder it binds to this type before
 * dispatching on the subclass.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
