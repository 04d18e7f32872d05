/*
 * Common supertype for the three review holders, letting ReviewAdapter cast any bound holder
 * before checking its kind.
 */
package review;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReviewBaseViewHolder extends RecyclerView.ViewHolder {
    public ReviewBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
