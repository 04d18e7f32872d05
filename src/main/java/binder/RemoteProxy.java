package binder;

import android.os.IBinder;

import app.binder.TelemetryBase;

/**
 * Play services' BaseProxy as the dynamite loader proxies (app.service) extend it. The last
 * constructor value only told the merged proxies apart.
 */
public class RemoteProxy extends TelemetryBase {
    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
