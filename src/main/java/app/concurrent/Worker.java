package app.concurrent;

/**
 * The connect logic of a GoogleApiClient (concurrent.Worker) as a posted refresh runs it:
 * refresh, under lock, derives the state from the last connection result.
 */
public final class Worker extends concurrent.Worker {
    public void refresh() {
        updateState();
    }
}
