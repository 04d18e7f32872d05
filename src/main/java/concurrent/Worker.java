package concurrent;

import com.google.android.gms.common.api.m;

import java.util.concurrent.locks.ReentrantLock;

import result.ErrorEvent;

/**
 * The connect logic of a GoogleApiClient that joins two connections: under lock it keeps the
 * last connection result and whether the connection is suspended, passes suspensions to the
 * delegate or the client's callbacks, and derives its state from the result (0 none yet, 1
 * connected, 2 failed).
 */
public class Worker {
    public final ReentrantLock lock = new ReentrantLock();
    public ConnectionListener delegate;
    public m callbacks;
    public ErrorEvent connectionResult;
    public Object pendingState;
    public boolean suspended;
    public int state;

    /** Called with lock held. */
    public void updateState() {
        if (connectionResult == null) {
            state = 0;
        } else {
            state = connectionResult.isSuccess() ? 1 : 2;
        }
    }
}
