package keys;

/**
 * A key entry: its owner, its header and the current block of each of the six lists of a
 * KeySet, as app.check.AppHandler appends it; nothing reads them back.
 */
public final class KeyEntry extends KeyRecord {
    public KeyEntry(Object owner, String header, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
    }
}
