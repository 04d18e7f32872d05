package app.registry;

import app.entries.StoredEntry;

/**
 * Given the first entry of an EntryStore (app.core.DispatchRunnable kind 5).
 */
public interface EntryListener {
    void onEntry(StoredEntry entry);
}
