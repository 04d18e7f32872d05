package app.functions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The suspending transform of a data store update: given the current data (and the continuation)
 * it returns the new data.
 */
public interface TransformFunction extends Function2<Object, Continuation<Object>, Object> {
}
