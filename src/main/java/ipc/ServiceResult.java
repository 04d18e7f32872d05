package ipc;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Play services' IObjectWrapper as the dynamite loader proxies (app.service) get it back: the
 * binder of the remote module context.
 */
public final class ServiceResult implements IObjectWrapper {
    public final IBinder binder;

    public ServiceResult(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
