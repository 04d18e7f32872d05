package app.requests;

import android.content.Context;
import android.os.Looper;

import app.authapi.AuthClient;

import client.AddressInfo;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;

/**
 * The GmsClient of Firebase Auth's remote service as the account calls use it; its service is a
 * BinderProxy.
 */
public abstract class ServiceClient extends AuthClient implements ConnectionAdapter {
    public ServiceClient(Context context, Looper looper, AddressInfo clientSettings, m connectionCallbacks, n_2 connectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
