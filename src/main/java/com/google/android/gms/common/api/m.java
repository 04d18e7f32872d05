package com.google.android.gms.common.api;

/**
 * Play services' GoogleApiClient.ConnectionCallbacks under its shrunk name.
 */
public interface m {
    void onConnectionSuspended(int cause);
}
