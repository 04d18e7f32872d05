/*
 * Binds once per key and passes the platform's service callbacks on to every connection held in
 * the map. bind resolves an intent, lifts StrictMode's unsafe-intent check on API 31 and above
 * while binding, and on success posts a timeout message (what 1, object key) that both connection
 * callbacks remove under the manager's lock. state is 3 while binding, 1 once connected, and 2 at
 * start, after a failed bind and after a disconnect.
 */
package app.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import app.common.ErrorEvent;
import app.compat.VmPolicyCompat;
import app.servicebind.ServiceConnectionTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * The Service connection information for a specific {@link ConnectionKey}.  This manages multiple
 * service connections associated with the same key.
 */
public final class ServiceConnectionRecord implements ServiceConnection {

  public final ConnectionManager owner;

  /**
   * Set from the last bindConnection call; false sends bind down the failure path.
   */
  public boolean bound;

  public int state;

  public IBinder binder;

  public ComponentName componentName;
  public final ConnectionKey key;
  public final HashMap connections;

  /**
   * Create a ServiceConnectionRecord for the given key, owned by the given manager.
   */
  public ServiceConnectionRecord(ConnectionManager connManager, ConnectionKey key2) {
    Objects.requireNonNull(connManager);
    owner = connManager;
    this.key = key2;
    this.connections = new HashMap();
    // Starts at 2, the same value used after a failed bind or a disconnect.
    this.state = 2;
  }

  public final ErrorEvent bind(
      String configName,
      Executor executor) {
    Intent intent;
    StrictMode.VmPolicy originalVmPolicy;
    try {
      // An intent that cannot be resolved returns the exception's ErrorEvent before state or the
      // VM policy are touched.
      intent = ServiceIntentResolver.resolve(owner.context, key);
    } catch (ResolvableConnectionException ex) {
      return ex.connectionResult;
    }
    state = 3;
    // Saved so the finally block restores it on every path, including exceptions from binding.
    originalVmPolicy = StrictMode.getVmPolicy();
    if (Build.VERSION.SDK_INT >= 31) {
      StrictMode.setVmPolicy(
          VmPolicyCompat.permitUnsafeIntentLaunch(new StrictMode.VmPolicy.Builder(originalVmPolicy)).build());
    }
    try {
      ConnectionManager connManager = owner;
      ServiceConnectionTracker tracker = connManager.connectionTracker;
      Context managerHost2 = connManager.context;
      this.bound =
          tracker.bindConnection(
              managerHost2,
              configName,
              intent,
              this,
              4225,
              executor);
      if (bound) {
        ConnectionManager connManager2 = owner;
        Message msg = connManager2.handler.obtainMessage(1, key);
        // This delayed message is cancelled by removeMessages(1, key) in onServiceConnected and
        // onServiceDisconnected.
        connManager2.handler.sendMessageDelayed(msg, connManager2.bindTimeoutMillis);
      } else {
        state = 2;
        try {
          ConnectionManager owner = this.owner;
          // Unbinds even though binding failed; an IllegalArgumentException here is ignored so the
          // status 16 result is still returned.
          owner.connectionTracker.unbindConnection(owner.context, this);
        } catch (IllegalArgumentException e) {
          // Do nothing
        }
        return new ErrorEvent(16, null, null);
      }
      return ErrorEvent.RESULT_SUCCESS;
    } finally {
      StrictMode.setVmPolicy(originalVmPolicy);
    }
  }

  @Override
  public final void onBindingDied(ComponentName name) {
    // A dead binding is handled exactly as a disconnect.
    onServiceDisconnected(name);
  }

  @Override
  public final void onServiceConnected(ComponentName componentName2, IBinder binder2) {
    ConnectionManager connManager = owner;
    synchronized (connManager.lock) {
      connManager.handler.removeMessages(1, key);
      this.binder = binder2;
      this.componentName = componentName2;
      Iterator it = connections.values().iterator();
      while (it.hasNext()) {
        ((ServiceConnection) it.next())
            .onServiceConnected(componentName2, binder2);
      }
      // Marked connected only after every held connection was notified, still inside the lock.
      state = 1;
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName2) {
    ConnectionManager connManager = owner;
    synchronized (connManager.lock) {
      connManager.handler.removeMessages(1, key);
      this.binder = null;
      this.componentName = componentName2;
      Iterator it = connections.values().iterator();
      while (it.hasNext()) {
        ((ServiceConnection) it.next()).onServiceDisconnected(componentName2);
      }
      state = 2;
    }
  }
}
