package app.core2;

/**
 * Receives the result of a background call, or null when the call failed.
 */
public interface ResultCallback {
    void onResult(Object result);
}
