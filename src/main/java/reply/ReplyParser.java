package reply;

import android.os.IBinder;
import android.os.Parcel;

import ipc.ServiceResult;

/**
 * Reads the IObjectWrapper that a dynamite loader call returns (IObjectWrapper.Stub.asInterface
 * of the reply's binder) and recycles the reply.
 */
public final class ReplyParser {
    /** A null binder in the reply gives null. */
    public static ServiceResult parse(Parcel reply) {
        try {
            IBinder binder = reply.readStrongBinder();
            return binder == null ? null : new ServiceResult(binder);
        } finally {
            reply.recycle();
        }
    }
}
