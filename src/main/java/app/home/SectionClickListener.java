package app.home;

import android.view.View;

import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.util3.AppHelper;

import java.util.ArrayList;

/**
 * Click listener for one of the four entries of a feed section.
 * Each listener is parameterized with the index of the clicked entry and hands that
 * entry's id together with the bound response to {@link AppHelper#showDigitalDialog}.
 *
 * <p>Supports four positions:
 * <ul>
 *   <li>position 0 – first entry</li>
 *   <li>position 1 – second entry</li>
 *   <li>position 2 – third entry</li>
 *   <li>position 3 – fourth entry</li>
 * </ul></p>
 */
public final class SectionClickListener implements View.OnClickListener {
    /** Index of the clicked entry (0–3). */
    public final int position;

    /** Reference to the parent FeedAdapter, used to reach its fragment. */
    public final FeedAdapter adapter;

    /** Entries of the section, passed from the adapter. */
    public final ArrayList<RankedItem> feedList;

    /** The response object bound to this section. */
    public final QuestionResponse response;

    public SectionClickListener(FeedAdapter feedAdapter, ArrayList<RankedItem> feedList,
                                QuestionResponse response, int position) {
        this.position = position;
        this.adapter = feedAdapter;
        this.feedList = feedList;
        this.response = response;
    }

    @Override
    public final void onClick(View v) {
        // Each case reads a fixed index, so feedList needs at least position + 1 entries. Any
        // position above 2 reads index 3 and so needs four entries.
        switch (position) {
            case 0:
                // User selected the first entry
                AppHelper.showDigitalDialog(adapter.fragment.getActivity(), feedList.get(0).id, response);
                break;
            case 1:
                // User selected the second entry
                AppHelper.showDigitalDialog(adapter.fragment.getActivity(), feedList.get(1).id, response);
                break;
            case 2:
                // User selected the third entry
                AppHelper.showDigitalDialog(adapter.fragment.getActivity(), feedList.get(2).id, response);
                break;
            default:
                // User selected the fourth entry
                AppHelper.showDigitalDialog(adapter.fragment.getActivity(), feedList.get(3).id, response);
                break;
        }
    }
}
