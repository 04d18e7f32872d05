package concurrent;

import kotlin.coroutines.CoroutineContext;

/**
 * kotlinx.coroutines' Segment under shortened names: c is the id, f() the number of slots, g(index,
 * context) cancels a slot and h() records a cleaned slot.
 */
public abstract class Segment extends kotlinx.coroutines.internal.Segment<Segment> {
    public final long c;

    public Segment(long id, Segment previous, int pointers) {
        super(id, previous, pointers);
        this.c = id;
    }

    public abstract int f();

    public abstract void g(int index, CoroutineContext context);

    public final void h() {
        onSlotCleaned();
    }

    @Override
    public int getMaxSlots() {
        return f();
    }
}
