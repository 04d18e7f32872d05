// Stand-in for Firebase Auth's internals: the GmsClient of Firebase Auth's remote service; its
// service is an AuthService.
package app.authapi;

import android.content.Context;
import android.os.Looper;

import client.AddressInfo;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.common.internal.a_2;

public abstract class AuthClient extends a_2 implements AuthApiClient {
    public AuthClient(Context context, Looper looper, AddressInfo clientSettings, m connectionCallbacks, n_2 connectionFailedListener) {
        super(context, looper, 112, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
