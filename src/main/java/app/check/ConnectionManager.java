package app.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.servicebind.ServiceConnectionTracker;

import java.util.HashMap;

/**
 * Play services' GmsClientSupervisor: binds each service once per key and shares the binding
 * between the clients of that service. The record map is also the lock of the bindings.
 */
public final class ConnectionManager {
    public final HashMap<ConnectionKey, ServiceConnectionRecord> lock = new HashMap<>();
    public final Context context;
    public final Handler handler;
    public final ServiceConnectionTracker connectionTracker;
    public final long bindTimeoutMillis;

    public ConnectionManager(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.connectionTracker = ServiceConnectionTracker.getInstance();
        this.bindTimeoutMillis = 15000L;
    }
}
