package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener (SwipeRefreshLayout.OnRefreshListener) whose refresh is reload.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    void reload();

    @Override
    default void onRefresh() {
        reload();
    }
}
