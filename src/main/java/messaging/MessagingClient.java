/*
 * Abstract base for a Play services client: subclasses supply the context, looper, settings and
 * listeners, which are passed on unchanged to the superclass.
 */
package messaging;

import android.content.Context;
import android.os.Looper;

import client.AddressInfo;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.common.internal.a_2;

/**
 * The GmsClient of Play services' cloud messaging service.
 */
public abstract class MessagingClient extends a_2 {
    public MessagingClient(Context context, Looper looper, AddressInfo clientSettings, m connectionCallbacks, n_2 connectionFailedListener) {
        // The constant 308 is fixed here, so subclasses cannot choose it.
        super(context, looper, 308, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
