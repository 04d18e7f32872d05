package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback binder of Firebase Auth's internal API: the auth service answers each call on
 * it. Every call writes it last.
 */
public class ViewHolderHost extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
