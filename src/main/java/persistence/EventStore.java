package persistence;

/**
 * datatransport's EventStore: where events wait until they are sent.
 */
public interface EventStore {
}
