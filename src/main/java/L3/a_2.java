package L3;

/**
 * kotlinx.coroutines' BufferOverflow: what a full buffer does with a new value.
 */
public final class a_2 {
}
