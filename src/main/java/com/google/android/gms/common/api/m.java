package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Play services' GoogleApiClient.ConnectionCallbacks under its shrunk name.
 */
public interface m {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
