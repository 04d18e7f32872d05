package app.messaging;

/**
 * A piece of Firebase Messaging background work whose result completes a task.
 */
public interface Computation {
    Object compute() throws Exception;
}
