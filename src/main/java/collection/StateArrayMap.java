package collection;

import android.os.Bundle;

import androidx.collection.SimpleArrayMap;

/**
 * The extendable states of a saved state by key (androidx SimpleArrayMap of String to Bundle).
 */
public final class StateArrayMap extends SimpleArrayMap<String, Bundle> {
    public StateArrayMap() {
        super();
    }

    public StateArrayMap(int capacity) {
        super(capacity);
    }
}
