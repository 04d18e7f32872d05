package app.concurrent;

/**
 * Listener handed to a Task when it is built; Task keeps it for its subclasses.
 */
public interface TaskListener {
}
