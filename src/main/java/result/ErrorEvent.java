package result;

import android.app.PendingIntent;

/**
 * Play services' ConnectionResult as the connect logic of a GoogleApiClient reports it; SUCCESS
 * is code 0.
 */
public class ErrorEvent extends app.common.ErrorEvent {
    public static final ErrorEvent SUCCESS = new ErrorEvent(0, null, null);

    public ErrorEvent(int statusCode, PendingIntent resolution, String message) {
        super(statusCode, resolution, message);
    }
}
