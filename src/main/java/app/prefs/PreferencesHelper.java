package app.prefs;

import D3.h_2;

import android.content.Context;

public abstract class PreferencesHelper {
    public static final boolean deleteSharedPreferences(Context $this$deleteSharedPreferences, String name) {
        h_2.e($this$deleteSharedPreferences, "context");
        h_2.e(name, "name");
        return $this$deleteSharedPreferences.deleteSharedPreferences(name);
    }
}
