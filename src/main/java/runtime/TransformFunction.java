package runtime;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's one-argument function type under the name this code uses.
 */
public interface TransformFunction extends Function1<Object, Object> {
}
