package app.check;

import android.os.IBinder;

import app.binder.TelemetryBase;

/**
 * The client side of Play services' IGmsServiceBroker, the service that hands out API services.
 */
public final class ApiTask extends TelemetryBase {
    public ApiTask(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.IGmsServiceBroker");
    }
}
