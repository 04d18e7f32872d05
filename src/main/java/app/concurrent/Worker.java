package app.concurrent;

import com.google.android.gms.common.api.m;

import concurrent.ConnectionListener;

/**
 * The connect logic of a GoogleApiClient (concurrent.Worker) as a posted refresh runs it:
 * refresh, under lock, derives the state from the last connection result.
 */
public final class Worker extends concurrent.Worker {
    public Worker(ConnectionListener delegate, m callbacks) {
        super(delegate, callbacks);
    }

    public void refresh() {
        updateState();
    }
}
