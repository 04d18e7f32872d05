package com.google.android.gms.common.api;

/**
 * Play services' Api.ApiOptions.NoOptions under its shrunk name; d is NO_OPTIONS.
 */
public final class c_2 implements b_2 {
    public static final c_2 d = new c_2();

    private c_2() {
    }
}
