// Stand-in for com.google.android.gms.location.LocationServices.API (play-services-location) under
// the name the delivery map uses (co.zalnevex.DeliveryMapActivity). The fused location provider
// has no client here (see location.LocationClient), so the API has no client builder.
package apioptions;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;

public final class ApiDefaults {
    public static final f_2 options = new f_2("LocationServices.API", null, new e_2());
}
