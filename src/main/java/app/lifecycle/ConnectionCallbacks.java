package app.lifecycle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener that can also be asked to retry a load that failed.
 */
public interface ConnectionCallbacks extends SwipeRefreshLayout.OnRefreshListener {
    void onRetry();
}
