package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asked to load again after a failed attempt, or when the user pulls the page down to refresh.
 */
public interface RetryListener extends SwipeRefreshLayout.OnRefreshListener {
    void onRetry();

    @Override
    default void onRefresh() {
        onRetry();
    }
}
