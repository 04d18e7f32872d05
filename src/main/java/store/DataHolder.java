package store;

/**
 * Holds the KeySet (keys.KeySet) whose blocks new key entries refer to.
 */
public final class DataHolder {
    public Object keySet;
}
