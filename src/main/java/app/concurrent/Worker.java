package app.concurrent;

/**
 * The connect logic of a GoogleApiClient (concurrent.Worker) as a posted refresh runs it, under
 * lock.
 */
public final class Worker extends concurrent.Worker {
    public void refresh() {
        updateState();
    }
}
