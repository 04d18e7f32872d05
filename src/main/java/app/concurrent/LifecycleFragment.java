package app.concurrent;

/**
 * Play services' LifecycleFragment: a headless fragment of an activity that keeps callbacks by
 * key and runs them along the activity's lifecycle.
 */
public interface LifecycleFragment {
    /** The callback kept under key when it is of the given type, else null. */
    <T extends LifecycleHandler> T getCallbackOrNull(Class<T> type, String key);

    void addCallback(String key, LifecycleHandler callback);
}
