/*
 * Holder for nested-list sections: the constructor finds the title, inner RecyclerView and
 * container once, and HomeAdapter sets their margins, colors, layout manager and adapter on bind.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

public class SectionViewHolder extends BaseViewHolder2 {
    public final TextView titleView;
    public final RecyclerView innerList;
    public final LinearLayout container;

    public SectionViewHolder(View v) {
        super(v);
        titleView = v.findViewById(R.id.title_view);
        innerList = v.findViewById(R.id.inner_list);
        container = v.findViewById(R.id.main_container);
    }
}
