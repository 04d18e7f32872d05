package semaphore;

import kotlinx.coroutines.internal.Symbol;

/**
 * The semaphore's constants: the number of slots in a segment (system property
 * kotlinx.coroutines.semaphore.segmentSize, 16 by default) and the marker of a taken slot.
 */
public final class CancelListener {
    public static final int SEGMENT_SIZE = Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16);
    public static final Symbol TAKEN = new Symbol("TAKEN");
}
