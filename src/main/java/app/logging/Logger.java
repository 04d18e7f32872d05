package app.logging;

/**
 * Play services' Logger as Firebase Auth's token refresher logs with it: a tag with a prefix;
 * d and debug write at debug level when the tag is loggable.
 */
public final class Logger extends com.google.android.gms.common.logging.Logger {
    public Logger(String tag, String... prefixes) {
        super(tag, prefixes);
    }

    public void debug(String message, Object... args) {
        d(message, args);
    }
}
