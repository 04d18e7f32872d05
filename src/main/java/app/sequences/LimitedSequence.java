/*
 * Sequence that pairs a source with a count and hands iteration to LimitedIterator. The
 * constructor rejects a negative count with IllegalArgumentException; zero is allowed.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import runtime.LimitedIterator;

public final class LimitedSequence implements Sequence<Object> {
    public final Sequence<Object> source;
    public final int count;

    public LimitedSequence(final Sequence<Object> source, final int count) {
        this.source = source;
        this.count = count;

        if (count < 0) {
            final String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public final Iterator iterator() {
        return new LimitedIterator(this);
    }
}
