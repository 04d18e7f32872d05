/*
 * Checks whether the app holds a runtime permission by forwarding to ContextCompat, which returns
 * PackageManager's granted or denied code.
 */
package support;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat.checkSelfPermission under a shorter name. */
public final class ContextHelper {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
