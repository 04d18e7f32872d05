package com.google.android.gms.common.api;

/**
 * Play services' GoogleApi.Settings under its shrunk name; c is DEFAULT_SETTINGS.
 */
public final class j_2 {
    public static final j_2 c = new j_2();

    private j_2() {
    }
}
