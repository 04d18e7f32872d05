/*
 * Client for a Play services notification-telemetry service, set up by overriding superclass
 * methods with fixed values. l returns the service interface descriptor and m returns the START
 * string. f turns the service's IBinder into a ClientNotificationTelemetryStub, reusing the local
 * object when the binder already holds one. The constructor passes every argument, including the
 * caller's connection timeout, straight to the superclass.
 */
package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;

import app.dispatch.TelemetryKeys;
import client.AddressInfo;
import feature.ApiFeature;

public final class ClientNotificationTelemetryClient extends com.google.android.gms.common.internal.a_2 {
    @Override // com.google.android.gms.common.internal.a_2
    public final int e() {
        return 253600000;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final ApiFeature[] h() {
        // Both telemetry clients return the same TelemetryKeys.values array.
        return TelemetryKeys.values;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String l() {
        // This descriptor must match the one used in f for queryLocalInterface and stub creation.
        return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String m() {
        return "com.google.android.gms.common.telemetry.notification.service.START";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final boolean o() {
        return true;
    }

    public ClientNotificationTelemetryClient(Context context, Looper looper, int connectionTimeout, AddressInfo addressInfo, m gameServicesApiClient, n_2 failedListener) {
        super(context, looper, connectionTimeout, addressInfo, gameServicesApiClient, failedListener);
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final IInterface f(IBinder iBinder) {
        // A null binder yields null rather than a stub.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
        // When the service is in this process, queryLocalInterface returns that object and it is
        // reused. Otherwise a new proxy wraps the remote binder.
        if (queryLocalInterface instanceof ClientNotificationTelemetryStub) {
            return (ClientNotificationTelemetryStub) queryLocalInterface;
        }
        return new ClientNotificationTelemetryStub(iBinder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 1);
    }
}
