/*
 * Wraps the source's iterator with a countdown taken from the sequence's count. Each next lowers
 * the countdown, and hasNext turns false once it reaches zero or the source runs out.
 */
package runtime;

import app.sequences.LimitedSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Iterates at most count values of the limited sequence's source.
 */
public final class LimitedIterator implements Iterator, KMappedMarker {
    public int left;
    public final Iterator iterator;

    public LimitedIterator(LimitedSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        // Only a spent count throws here. A source that ends early fails in its own next.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
