package app.common;

/**
 * A Play services cloud messaging request that failed: it timed out, or the service could not be
 * reached.
 */
public final class RequestFailedException extends Exception {
    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
