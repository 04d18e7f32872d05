package app.entries;

/**
 * An entry kept in an EntryStore until a listener takes it.
 */
public final class StoredEntry {
}
