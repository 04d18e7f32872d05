package app.httputil;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class DurationUtils {
    /** The duration in milliseconds; throws when it is negative or does not fit an int. */
    public static int checkDuration(long duration, TimeUnit unit) {
        return Util.checkDuration("timeout", duration, unit);
    }
}
