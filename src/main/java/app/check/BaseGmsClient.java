package app.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.ErrorEvent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection state of Play services' BaseGmsClient, as its service connection
 * (GmsServiceConnection) and connect tasks (ResultConnectTask) read and change it. States: 1
 * disconnected, 2 connecting remotely, 3 connecting locally, 4 connected, 5 disconnecting.
 */
public abstract class BaseGmsClient {
    /** Told whether binding the service succeeded. */
    public interface ProgressCallbacks {
        void onReportServiceBinding(ErrorEvent result);
    }

    public final Object lock = new Object();
    public final Object serviceBrokerLock = new Object();
    public final AtomicInteger disconnectCount = new AtomicInteger(0);
    public final Handler handler;
    public int connectionState = 1;
    public boolean lostWhileConnecting;
    public ApiTask serviceBroker;
    public ProgressCallbacks connectionProgressCallbacks;
    public int lastFailedStatus;
    public long lastFailedTime;

    public BaseGmsClient(Looper looper) {
        this.handler = new Handler(looper, this::handleMessage);
    }

    /**
     * Messages carry the disconnect count they were sent under in arg1; one from before the last
     * disconnect is dropped. 4, 5 and 6 report a lost or closed service, 7 delivers a connect
     * task.
     */
    private boolean handleMessage(Message msg) {
        if (msg.arg1 != disconnectCount.get()) {
            return true;
        }
        switch (msg.what) {
            case 4:
            case 5:
            case 6:
                synchronized (lock) {
                    connectionState = 1;
                }
                synchronized (serviceBrokerLock) {
                    serviceBroker = null;
                }
                return true;
            case 7:
                ((BaseConnectTask) msg.obj).deliver();
                return true;
            default:
                return false;
        }
    }
}
