package app.common;

import android.app.PendingIntent;

/**
 * Play services' ConnectionResult: the status code of a connection attempt, with the intent that
 * resolves it and a message. Code 0 is success.
 */
public class ErrorEvent {
    public static final ErrorEvent RESULT_SUCCESS = new ErrorEvent(0, null, null);

    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ErrorEvent(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public final boolean hasResolution() {
        return statusCode != 0 && resolution != null;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution + ", message=" + message + "}";
    }
}
