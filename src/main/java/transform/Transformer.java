package transform;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function whose invoke is transform.
 */
public interface Transformer extends Function1<Object, Object> {
    Object transform(Object value);

    @Override
    default Object invoke(Object value) {
        return transform(value);
    }
}
