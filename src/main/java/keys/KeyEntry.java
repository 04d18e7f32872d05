package keys;

/**
 * A key entry: its owner, its header and the current block of each of the six lists of a
 * KeySet.
 */
public final class KeyEntry extends KeyRecord {
    public final Object owner;
    public final String header;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public KeyEntry(Object owner, String header, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.owner = owner;
        this.header = header;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
