package messaging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.AddressInfo;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.common.internal.a_2;

/**
 * The GmsClient of Play services' cloud messaging service.
 */
public final class MessagingClient extends a_2 {
    public MessagingClient(Context context, Looper looper, AddressInfo clientSettings, m connectionCallbacks, n_2 connectionFailedListener) {
        super(context, looper, 308, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public IInterface f(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
        return local instanceof MessagingServiceProxy ? local : new MessagingServiceProxy(binder);
    }

    @Override
    public String l() {
        return "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
    }

    @Override
    public String m() {
        return "com.google.android.gms.cloudmessaging.START";
    }
}
