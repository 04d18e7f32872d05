package app.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored entries, oldest first; the list is also the lock they are read under.
 */
public final class EntryStore {
    public final List<Object> entries = new ArrayList<>();
}
