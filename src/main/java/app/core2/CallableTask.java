package app.core2;

/**
 * Work that AsyncTaskRunner mode 0 runs in the background; its result goes to a ResultCallback.
 */
public interface CallableTask {
    Object call() throws Exception;
}
