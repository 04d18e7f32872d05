/*
 * Keeps each timeline row's connecting lines in step with the row's place in the list on every
 * draw pass. onDraw walks the attached children and finds the TimelineView inside each with a
 * depth-first search. It shows the start line on every row but the first and the end line on every
 * row but the last.
 */
package timeline;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import id.RESI.TimelineView;

/**
 * Joins the timeline rows into one line: the first row shows no line above its marker and the
 * last row none below it.
 */
public final class TrackingItemDecoration extends RecyclerView.ItemDecoration {

    public final RecyclerView.Adapter adapter;

    public TrackingItemDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Comparing with the adapter's count rather than the child count marks the true last row
        // even when only part of the list is on screen.
        int count = adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views being removed or animated out have no adapter position, so they are skipped
            // instead of treating -1 as a position.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            TimelineView timeline = findTimeline(child);
            if (timeline != null) {
                // With three items, position 0 gives start false and end true, and position 2
                // gives start true and end false; a single item shows neither line.
                boolean start = position > 0;
                boolean end = position < count - 1;
                // setLines runs only when a flag differs, so a list that has not changed is not
                // reset every frame.
                if (timeline.startLineShown != start || timeline.endLineShown != end) {
                    timeline.setLines(start, end);
                }
            }
        }
    }

    /**
     * Searches depth-first and returns the first TimelineView in child order, or null when the row
     * holds none.
     */
    private static TimelineView findTimeline(View view) {
        if (view instanceof TimelineView) {
            return (TimelineView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TimelineView found = findTimeline(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
