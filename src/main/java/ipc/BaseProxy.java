package ipc;

import android.os.IBinder;

import app.binder.TelemetryBase;

/**
 * Play services' BaseProxy as the telemetry service stubs extend it. The last constructor value
 * only told the merged stubs apart.
 */
public class BaseProxy extends TelemetryBase {
    public BaseProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
