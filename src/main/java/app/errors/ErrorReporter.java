package app.errors;

/**
 * Reports errors to its sink.
 */
public final class ErrorReporter {
    public final Thread.UncaughtExceptionHandler sink;

    public ErrorReporter(Thread.UncaughtExceptionHandler sink) {
        this.sink = sink;
    }
}
