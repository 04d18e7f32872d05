package app.prefs;

import D3.h_2;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;

public final class PrefsSnapshot {
    public final SharedPreferences prefs;
    public final LinkedHashSet keys;


    public PrefsSnapshot(SharedPreferences prefs, LinkedHashSet keys) {
        h_2.e(prefs, "prefs");
        this.prefs = prefs;
        this.keys = keys;
    }

}
