package synchronization;

/**
 * datatransport's SynchronizationGuard: runs work under the event store's lock.
 */
public interface SynchronizationGuard {
}
