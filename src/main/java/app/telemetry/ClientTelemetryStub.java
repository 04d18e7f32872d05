/*
 * Binder proxy for the client-telemetry service that passes its constructor arguments to
 * BaseProxy.
 */
package app.telemetry;

import android.os.IBinder;

import ipc.BaseProxy;

public final class ClientTelemetryStub extends BaseProxy {
    public ClientTelemetryStub(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
