package app.wrapper;

/**
 * Wraps a listener registration with the store (owner) the listener reads from.
 */
public final class ListenerWrapper {
    public Object owner;
}
