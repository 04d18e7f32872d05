package persistence;

import synchronization.SynchronizationGuard;

/**
 * datatransport's SQLiteEventStore: the event store kept in the schema manager's database, which
 * is also the lock its work runs under.
 */
public final class SQLiteEventStore implements persistence.EventStore, SynchronizationGuard {
}
