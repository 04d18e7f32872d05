/*
 * Fixed-size block of semaphore queue slots, stored in an AtomicReferenceArray of
 * CancelListener.SEGMENT_SIZE entries, a size that f also reports. g overwrites the slot at the
 * given index with the TAKEN marker and then calls the inherited h.
 */
package semaphore;

import concurrent.Segment;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray<Object> e = new AtomicReferenceArray<>(CancelListener.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int count) {
        super(id, previous, count);
    }

    @Override
    public final int f() {
        return CancelListener.SEGMENT_SIZE;
    }

    @Override
    public final void g(int index, CoroutineContext value) {
        e.set(index, CancelListener.TAKEN);
        h();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + c + ", hashCode=" + hashCode() + ']';
    }
}
