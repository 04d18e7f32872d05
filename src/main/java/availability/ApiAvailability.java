package availability;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Play services' availability check (GoogleApiAvailabilityLight): 0 when Play services of at
 * least the given version is installed, otherwise the ConnectionResult code of what is wrong.
 */
public final class ApiAvailability {
    public int isAvailable(Context context, int minVersion) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, minVersion);
    }
}
