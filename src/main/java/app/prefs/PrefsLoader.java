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
    public SharedPreferences prefs;
    public LinkedHashSet keys;

    public Object load(Object currentData, Continuation continuation) {
        return new PrefsSnapshot(prefs, keys);
    }
}
