package concurrent;

import com.google.android.gms.common.api.m;

import java.util.concurrent.locks.ReentrantLock;

import result.ErrorEvent;

/**
 * The connect logic of a GoogleApiClient that joins two connections: under lock it keeps the
 * last connection result and whether the connection is suspended, and passes suspensions to the
 * delegate or the client's callbacks.
 */
public class Worker {
    public final ReentrantLock lock = new ReentrantLock();
    public ConnectionListener delegate;
    public m callbacks;
    public ErrorEvent connectionResult;
    public Object pendingState;
    public boolean suspended;

    /** Called with lock held. */
    public void updateState() {
    }
}
