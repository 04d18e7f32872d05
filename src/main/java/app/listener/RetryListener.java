package app.listener;

/**
 * Asked to load again after a failed attempt.
 */
public interface RetryListener {
    void onRetry();
}
