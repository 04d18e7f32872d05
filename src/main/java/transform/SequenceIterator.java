package transform;

import app.sequences.TransformSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Iterates a generated sequence: the sequence's source first, then each value its function makes
 * from the one before, until the function returns null.
 */
public final class SequenceIterator implements Iterator, KMappedMarker {
    public final TransformSequence sequence;
    public Object nextItem;
    /**
     * -2 before the first value, -1 when the next value is not computed yet, 0 at the end, 1 when
     * nextItem holds the next value.
     */
    public int nextState = -2;

    public SequenceIterator(TransformSequence sequence) {
        this.sequence = sequence;
    }

    private void calcNext() {
        nextItem = nextState == -2 ? sequence.source : sequence.transform.invoke(nextItem);
        nextState = nextItem == null ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        if (nextState < 0) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public Object next() {
        if (nextState < 0) {
            calcNext();
        }
        if (nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = nextItem;
        nextState = -1;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
