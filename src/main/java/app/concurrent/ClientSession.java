package app.concurrent;

/**
 * A Play services API client (apiClient, a GmsClient) with the session it is connected in; it is
 * disconnected when the user signs out (app.concurrent.ActionRunnable kind 0).
 */
public final class ClientSession {
    public Object apiClient;
}
