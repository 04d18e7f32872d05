package app.defaults;

import android.util.Log;

/**
 * Where errors go when nothing else takes them: sink logs them.
 */
public final class DefaultErrors {
    public static final Thread.UncaughtExceptionHandler sink = (thread, error) -> Log.e("ErrorReporter", "Unhandled error on " + thread.getName(), error);
}
