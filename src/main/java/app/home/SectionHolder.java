/*
 * Holds a section card's views, looked up once at construction: a title, a more button, the nested
 * list and its container. FeedAdapter sets the container's margins and background, the title's
 * visibility and color, the list's layout manager and adapter, and for index 8 the button's
 * listener.
 */
package app.home;

import co.zalnevex.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SectionHolder extends BaseHolder
{
    public final TextView title;
    public final Button moreButton;
    public final RecyclerView list;
    public final LinearLayout container;

    public SectionHolder(View view) {
        super(view);
        this.title       = (TextView) view.findViewById(R.id.sectionTitle);
        this.moreButton  = (Button) view.findViewById(R.id.moreButton);
        this.list        = (RecyclerView) view.findViewById(R.id.section_list);
        this.container   = (LinearLayout) view.findViewById(R.id.sectionContainer);
    }
}
