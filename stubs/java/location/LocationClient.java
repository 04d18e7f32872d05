// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location).
// There is no location fix here (calls.LocationRemoteCall).
package location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k_2;

public final class LocationClient extends k_2 {
    public LocationClient(Context context, Activity activity, f_2 api, b_2 options, j_2 settings) {
        super(context, activity, api, options, settings);
    }
}
