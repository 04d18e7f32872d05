/*
 * Binder proxy for the notification-telemetry service that forwards its binder, descriptor and
 * integer to BaseProxy.
 */
package app.telemetry;

import android.os.IBinder;

import ipc.BaseProxy;

public final class ClientNotificationTelemetryStub extends BaseProxy {
    public ClientNotificationTelemetryStub(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
