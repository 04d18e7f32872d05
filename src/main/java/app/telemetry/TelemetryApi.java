/*
 * Defines two API descriptors, one for client notifications and one for client telemetry, each
 * built once when the class loads. The constructor passes all its arguments to the superclass.
 */
package app.telemetry;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k_2;

public final class TelemetryApi extends k_2 {
    public static final f_2 NOTIFICATION_API;
    public static final f_2 TELEMETRY_API;

    static {
        e_2 clientKey = new e_2();
        TelemetryClientBuilder abstractClientBuilder = new TelemetryClientBuilder(0);
        NOTIFICATION_API = new f_2("ClientNotification.API", abstractClientBuilder, clientKey);
        e_2 clientKey2 = new e_2();
        TelemetryClientBuilder abstractClientBuilder2 = new TelemetryClientBuilder(1);
        TELEMETRY_API = new f_2("ClientTelemetry.API", abstractClientBuilder2, clientKey2);
    }

    public TelemetryApi(Context context, Activity activity, f_2 api, c_2 bundle, j_2 gmsCoreAndroidApiServices) {
        super(context, activity, api, bundle, gmsCoreAndroidApiServices);
    }
}
