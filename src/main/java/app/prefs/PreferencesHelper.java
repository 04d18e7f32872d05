/*
 * Deletes a named SharedPreferences file through the Context after null-checking both arguments,
 * and returns the platform's success result.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class PreferencesHelper {
    public static final boolean deleteSharedPreferences(Context $this$deleteSharedPreferences, String name) {
        Intrinsics.checkNotNullParameter($this$deleteSharedPreferences, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        return $this$deleteSharedPreferences.deleteSharedPreferences(name);
    }
}
