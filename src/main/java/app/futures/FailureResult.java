package app.futures;

/**
 * The failure a resolvable future was completed with.
 */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
