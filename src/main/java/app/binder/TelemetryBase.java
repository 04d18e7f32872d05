package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Play services' BaseProxy: the client side of a remote interface, a binder with the descriptor
 * that every call writes first.
 */
public class TelemetryBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public TelemetryBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A parcel that already carries the interface token. */
    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data under code and returns the reply, after any exception the remote side reported
     * was rethrown. The data parcel is recycled; the caller recycles the reply.
     */
    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends data under code when no reply value is wanted. */
    public final void send(int code, Parcel data) throws RemoteException {
        transact(code, data).recycle();
    }
}
