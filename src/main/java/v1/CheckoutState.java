package v1;

import android.content.Context;
import android.os.Bundle;

import app.ipc.IpcClient;
import app.ipc.IpcRequest;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Play services' MessengerIpcClient: sends requests to the cloud messaging service over one
 * connection at a time, opening a new one when the last was closed. requestCounter numbers the
 * requests.
 */
public class CheckoutState {
    private static CheckoutState instance;

    public final Context context;
    public final ScheduledExecutorService executor;
    public IpcClient connection;
    public int requestCounter = 1;

    protected CheckoutState(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static synchronized CheckoutState getInstance(Context context) {
        if (instance == null) {
            instance = new CheckoutState(context);
        }
        return instance;
    }

    public final synchronized Task<Bundle> send(IpcRequest request) {
        if (connection == null || !connection.enqueue(request)) {
            connection = new IpcClient(this);
            connection.enqueue(request);
        }
        return request.getTask();
    }
}
