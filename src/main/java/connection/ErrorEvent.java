package connection;

import android.app.PendingIntent;

/**
 * Play services' ConnectionResult as a sign-in screen receives it when its GoogleApiClient cannot
 * connect.
 */
public class ErrorEvent extends app.common.ErrorEvent {
    public ErrorEvent(int statusCode, PendingIntent resolution, String message) {
        super(statusCode, resolution, message);
    }
}
