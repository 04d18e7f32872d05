package app.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.RESI.TimelineView;

/**
 * Row of the tracking timeline; the adapter fills the views in after inflating
 * template_timeline_item.
 */
public final class TimelineHolder extends RecyclerView.ViewHolder {

    public TimelineView timeline;
    public TextView titleView;
    public TextView dateView;
    public TextView descriptionView;
    public ImageView iconView;

    public TimelineHolder(View itemView) {
        super(itemView);
    }

}
