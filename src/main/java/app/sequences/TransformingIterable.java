/*
 * Iterable over a TransformSequence. Each call to iterator creates a new SequenceIterator over the
 * same sequence.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import transform.SequenceIterator;

public final class TransformingIterable implements Iterable, KMappedMarker {
    public final TransformSequence sequence;

    public TransformingIterable(final TransformSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        TransformSequence sequence = this.sequence;
        return new SequenceIterator(sequence);
    }
}
