package ipc;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * Play services' MessengerIpcClient (v1.CheckoutState) as Firebase Messaging's token request uses
 * it; nextId numbers its requests.
 */
public final class CheckoutState extends v1.CheckoutState {
    private static CheckoutState instance;

    public int nextId = 1;

    private CheckoutState(Context context) {
        super(context);
    }

    public static synchronized CheckoutState getInstance(Context context) {
        if (instance == null) {
            instance = new CheckoutState(context);
        }
        return instance;
    }

    public Task<Bundle> enqueue(app.ipc.IpcRequest request) {
        return send(request);
    }
}
