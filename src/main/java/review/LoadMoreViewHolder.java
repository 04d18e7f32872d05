/*
 * Holds the four footer views that ReviewAdapter fills for message, end-of-list, load-more and
 * progress rows.
 */
package review;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadMoreViewHolder extends ReviewBaseViewHolder {
    public TextView messageText, endText;
    public Button loadMoreButton;
    public ProgressBar loadProgress;

    public LoadMoreViewHolder(View v) {
        super(v);
    }
}
