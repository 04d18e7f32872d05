package app.errors;

/**
 * Made with the sink errors are reported to; nothing reads it back.
 */
public final class ErrorReporter {
    public ErrorReporter(Thread.UncaughtExceptionHandler sink) {
    }
}
