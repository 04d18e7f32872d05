/*
 * Sequence whose two constructors set a mode. Mode 0 wraps another TransformSequence and a
 * Transformer, and mode 1 wraps a non-null String and a Factory. iterator returns a
 * TransformingIterator for mode 0 and a SequenceIterator for mode 1.
 */
package app.sequences;

import java.util.Iterator;

import functions.Factory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import transform.SequenceIterator;
import transform.Transformer;

public final class TransformSequence implements Sequence<Object> {
    public final int mode;
    public final Object source;
    public final Function1<Object, Object> transform;

    public TransformSequence(final TransformSequence source, final Transformer transform) {
        super();
        this.mode = 0;

        this.source = source;
        this.transform = transform;
    }

    public TransformSequence(final String input, final Factory getTransform) {
        super();
        this.mode = 1;

        // Throws for a null input; the mode 0 constructor has no such check.
        Intrinsics.checkNotNullParameter(input, "input");

        this.source = input;
        this.transform = getTransform;
    }

    @Override
    public final Iterator iterator() {
        return this.mode == 0 ? new TransformingIterator(this) : new SequenceIterator(this);
    }
}
