package app.remote;

/**
 * Play services' RemoteCall: the body of an API call, run with the connected client (first) and
 * the completion source of the call's task (second).
 */
public interface RemoteCall {
    void dispatchRequest(Object first, Object second);
}
