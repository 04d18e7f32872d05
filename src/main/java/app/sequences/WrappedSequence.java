/*
 * Sequence over either an existing Iterator (kind 0), returned as it is, or an Iterable (any other
 * kind), which is asked for a new iterator on each call.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class WrappedSequence implements Sequence<Object> {
    public final int kind;
    public final Object source;

    public WrappedSequence(final int kind, final Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The same Iterator object is returned on every call, so a kind 0 sequence can
                // only be walked once.
                return (Iterator) this.source;
            default:
                return ((Iterable) this.source).iterator();
        }
    }
}
