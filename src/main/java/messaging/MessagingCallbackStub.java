package messaging;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The binder the cloud messaging service answers a call on. The answer (transaction 1) carries
 * a status code; 0 completes the call's task, any other code fails it.
 */
public final class MessagingCallbackStub extends Binder {
    public final TaskCompletionSource<Object> source;

    public MessagingCallbackStub(MessagingApi api, TaskCompletionSource<Object> source) {
        this.source = source;
        attachInterface(null, "com.google.android.gms.cloudmessaging.internal.ICloudMessagingCallbacks");
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingCallbacks");
        int status = data.readInt();
        if (status == 0) {
            source.trySetResult(null);
        } else {
            source.trySetException(new IllegalStateException("Cloud messaging call failed with status " + status));
        }
        return true;
    }
}
