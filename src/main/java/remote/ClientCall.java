package remote;

import android.os.RemoteException;

/**
 * Play services' RemoteCall: the body of an API call, run with the connected client and the
 * completion source of the call's task.
 */
public interface ClientCall<A, B> {
    void accept(A client, B source) throws RemoteException;
}
