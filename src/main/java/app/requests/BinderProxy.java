package app.requests;

import android.os.IBinder;

import app.authapi.AuthService;

/**
 * The client side of Firebase Auth's remote service as the account calls use it.
 */
public final class BinderProxy extends AuthService {
    public BinderProxy(IBinder remote) {
        super(remote);
    }
}
