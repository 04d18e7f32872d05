package app.compat;

import android.os.StrictMode;

/**
 * Lets a VmPolicy allow launching an intent that came from outside (API 31), as binding a Play
 * services service needs.
 */
public final class VmPolicyCompat {
    public static StrictMode.VmPolicy.Builder permitUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
