package com.google.android.gms.common.api;

/**
 * Play services' GoogleApiClient.OnConnectionFailedListener under its shrunk name. The result
 * arrives under one of the two names the sign-in screens use for ConnectionResult; a listener
 * overrides the one it takes.
 */
public interface n_2 {
    default void onConnectionFailed(result.ErrorEvent result) {
    }

    default void onConnectionFailed(connection.ErrorEvent result) {
    }
}
