/*
 * Pairs a SharedPreferences instance with a set of keys. Only prefs is null-checked; keys is
 * stored as given.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;

public final class PrefsSnapshot {
    public final SharedPreferences prefs;
    public final LinkedHashSet keys;


    public PrefsSnapshot(SharedPreferences prefs, LinkedHashSet keys) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.keys = keys;
    }

}
