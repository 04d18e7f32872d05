/*
 * When the map camera stops moving, resets the delivery screen: it clears routeFound, hides the
 * pick button, address details and error text, and stores the camera's centre as the new latitude
 * and longitude.
 */
package app.checkout3;

import android.view.View;

import co.zalnevex.DeliveryMapActivity;

import com.google.android.gms.maps.GoogleMap;

public final class CameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
{
    public final DeliveryMapActivity activity;

    public CameraIdleListener(DeliveryMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle()
    {
        // Clearing routeFound makes the confirm button ignore taps until a route is found again.
        activity.routeFound = Boolean.valueOf(false);
        activity.pickLocationButton.setVisibility(View.GONE);
        activity.addressDetailLayout.setVisibility(View.GONE);
        activity.latitude = activity.googleMap.getCameraPosition().target.latitude;
        activity.longitude = activity.googleMap.getCameraPosition().target.longitude;
        activity.errorText.setVisibility(View.GONE);
    }
}
