package app.lifecycle;

/**
 * A lifecycle step queued by DeferredHelper until its delegate exists.
 */
public interface PendingAction {
    void execute();
}
