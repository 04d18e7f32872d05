/*
 * Fragment that inflates a list screen with a RecyclerView, a progress bar, a load-more button and
 * an empty-state layout, and exposes each as a public field for other code to fill. It gives the
 * list a vertical, non-reversed LinearLayoutManager and starts with the load-more button hidden.
 * No adapter is attached and no data is loaded here.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

public class HistoryListFragment extends Fragment {

    public RecyclerView historyList;
    public ProgressBar loadingBar;
    public Button loadMoreButton;
    public LinearLayout emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_historylist, container, false);

        historyList = view.findViewById(R.id.historyList);
        loadingBar = view.findViewById(R.id.loadingBar);
        loadMoreButton = view.findViewById(R.id.loadMoreButton);

        getActivity();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means items are not laid out in
        // reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
        historyList.setLayoutManager(layoutManager);

        emptyView = view.findViewById(R.id.emptyView);

        loadMoreButton.setVisibility(View.GONE);

        return view;
    }
}
