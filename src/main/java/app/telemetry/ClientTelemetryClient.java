/*
 * Client for the Play services client-telemetry service, built like the notification client but
 * with its own descriptor, START string and value from e. It passes the constant 270 where the
 * notification client passes its connectionTimeout argument. It also keeps a TelemetryOptions,
 * which i only null-checks before returning an empty Bundle, and f wraps the service binder in a
 * ClientTelemetryStub.
 */
package app.telemetry;

import app.check.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;

import app.dispatch.TelemetryKeys;
import client.AddressInfo;
import feature.ApiFeature;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.a_2 {
    /**
     * Read only by i, and only as a null check; none of its contents are used in this class.
     */
    public final TelemetryOptions options;

    @Override // com.google.android.gms.common.internal.a_2
    public final int e() {
        return 203400000;
    }

    public ClientTelemetryClient(Context context, Looper looper, AddressInfo addressInfo, TelemetryOptions telemetryOptions, m gameServicesApiClient, n_2 failedListener) {
        super(context, looper, 270, addressInfo, gameServicesApiClient, failedListener);
        this.options = telemetryOptions;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final Bundle i() {
        // getClass works as a null check here: a null options object throws NullPointerException.
        this.options.getClass();
        // A new empty Bundle is returned on each call, and no option values are copied into it.
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final ApiFeature[] h() {
        return TelemetryKeys.values;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String l() {
        // Must match the descriptor string used in f.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String m() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final boolean o() {
        return true;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final IInterface f(IBinder iBinder) {
        // Same null handling and same-process reuse as the notification client.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryStub) {
            return (ClientTelemetryStub) queryLocalInterface;
        }
        return new ClientTelemetryStub(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }
}
