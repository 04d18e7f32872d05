package L3;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * kotlinx.coroutines' BufferOverflow: what a full buffer does with a new value.
 */
public final class a_2 {
    public final BufferOverflow overflow;

    public a_2(BufferOverflow overflow) {
        this.overflow = overflow;
    }
}
