package persistence;

import synchronization.SynchronizationGuard;

import transport.EventStore;

/**
 * datatransport's SQLiteEventStore: the event store kept in the schema manager's database, which
 * is also the lock its work runs under.
 */
public final class SQLiteEventStore implements persistence.EventStore, SynchronizationGuard {
    public final EventStore schemaManager;
    public final String packageName;

    public SQLiteEventStore(EventStore schemaManager, String packageName) {
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }
}
