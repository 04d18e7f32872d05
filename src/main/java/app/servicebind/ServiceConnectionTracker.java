/*
 * Keeps one process-wide tracker that binds and unbinds Android services and records each plain
 * ServiceConnection it binds in a concurrent map. bindConnection first refuses packages flagged as
 * stopped, then registers the connection, binds, and drops the record again when binding fails or
 * throws; unbindConnection unbinds and removes the record. ServiceConnectionRecord instances
 * bypass the map both ways, and unbind errors are swallowed, so unbinding twice does not throw.
 */
package app.servicebind;

import app.check.Preconditions;
import app.check.ServiceConnectionRecord;

import app.di.AppContextProvider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {

    public static final Object lock = new Object();
    public static volatile ServiceConnectionTracker instance;

    /**
     * Double-checked locking: the volatile field makes the instance created inside the lock
     * visible to threads that skip the lock.
     */
    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        ServiceConnectionTracker localInstance = instance;
        Preconditions.checkNotNull(localInstance);
        return localInstance;
    }

    /**
     * Each connection maps to itself; the value is what gets unbound, and remove(key, value) uses
     * it so only that exact registration is undone.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> boundConnections;

    public ServiceConnectionTracker() {
        this.boundConnections = new ConcurrentHashMap<ServiceConnection, ServiceConnection>();
    }

    /**
     * For every ServiceConnectionRecord too, and in both paths IllegalArgumentException,
     * IllegalStateException and NoSuchElementException from unbindService are ignored, so
     * unbinding something not bound does nothing.
     */
    public void unbindConnection(Context context, ServiceConnection serviceConnection) {
        // Connections that are not tracked here are unbound directly.
        if ((serviceConnection instanceof ServiceConnectionRecord)
            || !boundConnections.containsKey(serviceConnection)) {

            try {
            	context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            } catch (NoSuchElementException ignored) {
            }

            return;
        }

        try {
            ServiceConnection realServiceConnection = boundConnections.get(serviceConnection);
            try {
            	context.unbindService(realServiceConnection);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            } catch (NoSuchElementException ignored) {
            }
        } finally {
            // In finally so the record is dropped even if unbindService throws an exception other
            // than the ignored ones.
            boundConnections.remove(serviceConnection);
        }
    }

    /**
     * Returns bindService's result, or false for a stopped package. The executor overload runs
     * only on API 29 (Q) and above with a non-null executor; otherwise executor is ignored.
     */
    public boolean bindConnection(
            Context context,
            String callerName,
            Intent intent,
            ServiceConnection serviceConnection,
            int flags,
            Executor executor) {
        {
        	//Checking If package is STOPPED
        	ComponentName cn = intent.getComponent();
        	if (cn != null) {
        		String pkg = cn.getPackageName();
        		"com.google.android.gms".equals(pkg);
        		PackageManager pm = AppContextProvider.getInstance(context).context.getPackageManager();
        		// A package that cannot be found is not treated as stopped, and binding goes
        		// ahead.
        		try {
        			ApplicationInfo metadata = pm.getApplicationInfo(pkg, 0);
        			// A stopped package returns false before anything is put in the map.
        			if ((metadata.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
        				Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
        				return false;
        			}
        		} catch (PackageManager.NameNotFoundException ignored) {
        			// ignore
        		}
        	}
	
	        ServiceConnection connectionToBind = serviceConnection;
	        if (!(serviceConnection instanceof ServiceConnectionRecord)) {
	            // putIfAbsent keeps the first registration; an equal but different connection only
	            // logs a warning and binding still proceeds.
	            ServiceConnection existing =
	                    boundConnections.putIfAbsent(serviceConnection, serviceConnection);
	            if (existing != null && serviceConnection != existing) {
	                Log.w(
	                        "ConnectionTracker",
	                        String.format(
	                                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
	                                serviceConnection, callerName, intent.getAction()));
	            }
	
	            boolean bound = false;
	            try {
	                if (executor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	                    bound =
	                            context.bindService(
	                                    intent,
	                                    flags,
	                                    executor,
	                                    connectionToBind);
	                } else {
	                	bound = context.bindService(intent, connectionToBind, flags);
	                }
	            } catch (Throwable exception) {
	                // undo the registration
	                boundConnections.remove(serviceConnection, connectionToBind);
	                // The original throwable is rethrown after removal, so the map never keeps a
	                // connection whose bind threw.
	                throw exception;
	            }
	
	            // if the bindService failed, let's remove the connection
	            if (!bound) {
	                // With no binding made, dropping the record sends a later unbind down the
	                // direct path.
	                boundConnections.remove(serviceConnection, connectionToBind);
	            }
	            return bound;
	        }
        }

        // Reached only for ServiceConnectionRecord instances, which are bound without touching the
        // map.
        if (executor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.bindService(
                    intent,
                    flags,
                    executor,
                    serviceConnection);
        } else {
            return context.bindService(intent, serviceConnection, flags);
        }
    }
}
