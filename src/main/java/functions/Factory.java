package functions;

import runtime.TransformFunction;

/**
 * The next-value function of a generated sequence: given a value it returns the next one, or null
 * to end the sequence.
 */
public interface Factory extends TransformFunction {
}
