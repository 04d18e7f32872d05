package app.checkout3;

/**
 * Told by EndlessScrollListener when the list has been scrolled near its end, so the next page
 * can be loaded.
 */
public interface OrderCallback {
    void onLoadMore();
}
