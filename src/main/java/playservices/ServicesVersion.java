package playservices;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * The Play services version this app was built against
 * (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE).
 */
public final class ServicesVersion {
    public static final int REQUIRED_VERSION = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
}
