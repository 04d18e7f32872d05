// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps): the map's control
// switches; no controls are drawn here.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
