/*
 * Iterator for a mode 0 TransformSequence. It walks the wrapped source through a SequenceIterator
 * and passes each element through the outer sequence's Transformer. Removal is not supported.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import transform.SequenceIterator;
import transform.Transformer;

public final class TransformingIterator implements Iterator, KMappedMarker {
    public final TransformSequence sequence;
    public final Iterator iterator;

    public TransformingIterator(final TransformSequence sequence) {
        this.sequence = sequence;
        // The cast requires source to be a TransformSequence, which only the mode 0 constructor
        // guarantees.
        TransformSequence source = (TransformSequence) sequence.source;
        this.iterator = new SequenceIterator(source);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((Transformer) this.sequence.transform).transform(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
