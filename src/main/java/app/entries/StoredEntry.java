package app.entries;

/**
 * An entry kept in an EntryStore until a listener takes it.
 */
public final class StoredEntry {
    public final Object value;

    public StoredEntry(Object value) {
        this.value = value;
    }
}
