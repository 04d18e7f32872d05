package app.check;

import android.content.Context;
import android.os.Handler;

import app.servicebind.ServiceConnectionTracker;

import java.util.HashMap;

/**
 * Play services' GmsClientSupervisor: binds each service once per key and shares the binding
 * between the clients of that service. The record map is also the lock of the bindings.
 */
public final class ConnectionManager {
    public final HashMap<ConnectionKey, ServiceConnectionRecord> lock = new HashMap<>();
    public Context context;
    public Handler handler;
    public ServiceConnectionTracker connectionTracker;
    public long bindTimeoutMillis;
}
