package w1;

import android.app.PendingIntent;

/**
 * Play services' ConnectionResult under its shrunk name (code, resolution, message).
 */
public final class a_2 extends app.common.ErrorEvent {
    public a_2(int statusCode, PendingIntent resolution, String message) {
        super(statusCode, resolution, message);
    }
}
