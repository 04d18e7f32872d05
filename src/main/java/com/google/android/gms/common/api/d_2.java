package com.google.android.gms.common.api;

/**
 * Play services' Api.Client under its shrunk name: d() is requiresGooglePlayServices and e() is
 * getMinApkVersion.
 */
public interface d_2 {
    boolean d();

    int e();
}
