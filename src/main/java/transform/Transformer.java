package transform;

import runtime.TransformFunction;

/**
 * A one-argument function whose invoke is transform.
 */
public interface Transformer extends TransformFunction {
    Object transform(Object value);

    @Override
    default Object invoke(Object value) {
        return transform(value);
    }
}
