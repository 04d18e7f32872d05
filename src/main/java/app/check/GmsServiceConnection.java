package app.check;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;


import java.util.Objects;

/**
 * Service connection associated with a client that 
 * notifies the client when a service connection is established or changed.
 */
public final class GmsServiceConnection implements ServiceConnection {
  public final BaseGmsClient client;

  public final int clientId;

  /**
   * Create a service connection associated with a specific client
   * @param client The client this service connection receives service update notifications.
   * @param clientId The id of the instance of the client this is connected to.
   */
  public GmsServiceConnection(BaseGmsClient client, int clientId) {
    Objects.requireNonNull(client);
    this.client = client;
    this.clientId = clientId;
  }

  @Override
  public final void onServiceConnected(ComponentName component, IBinder binder) {
    if (binder == null) {
      // No binder: report the failure, flagging it when the client was still connecting
      int state;
      synchronized (client.lock) {
        state = client.connectionState;
      }
      int what;
      if (state == 3) {
        client.lostWhileConnecting = true;
        what = 5;
      } else {
        what = 4;
      }
      Handler handler = client.handler;
      handler.sendMessage(handler.obtainMessage(what, client.disconnectCount.get(), 16));
      return;
    }
    synchronized (client.serviceBrokerLock) {
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
      ApiTask iGmsServiceBroker;
      if (iInterface != null && iInterface instanceof ApiTask) {
        iGmsServiceBroker = (ApiTask) iInterface;
      } else {
        iGmsServiceBroker = new ApiTask(binder);
      }
      client.serviceBroker = iGmsServiceBroker;
    }
    client.getClass();
    ResultConnectTask cTask = new ResultConnectTask(client, 0, null);
    Handler handler = client.handler;
    handler.sendMessage(handler.obtainMessage(7, this.clientId, -1, cTask));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    synchronized (client.serviceBrokerLock) {
      client.serviceBroker = null;
    }
    Handler handler = client.handler;
    handler.sendMessage(handler.obtainMessage(6, this.clientId, 1));
  }
}
