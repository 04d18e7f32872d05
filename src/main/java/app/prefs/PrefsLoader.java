package app.prefs;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;

import kotlin.coroutines.Continuation;

/**
 * DataStore's SharedPreferencesMigration: reads the chosen keys of the old SharedPreferences
 * (all of them when keys is null) as a PrefsSnapshot for the migration. Resumed through
 * ResultContinuation.
 */
public final class PrefsLoader {
    public final SharedPreferences prefs;
    public final LinkedHashSet keys;

    public PrefsLoader(SharedPreferences prefs, LinkedHashSet keys) {
        this.prefs = prefs;
        this.keys = keys;
    }

    public Object load(Object currentData, Continuation continuation) {
        return new PrefsSnapshot(prefs, keys);
    }
}
