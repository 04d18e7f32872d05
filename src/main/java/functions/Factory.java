package functions;

import kotlin.jvm.functions.Function1;

/**
 * The next-value function of a generated sequence: given a value it returns the next one, or null
 * to end the sequence.
 */
public interface Factory extends Function1<Object, Object> {
}
