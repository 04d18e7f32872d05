package app.prefs;

import app.functions.TransformFunction;

import kotlin.coroutines.Continuation;

/**
 * The transform a data store update runs: it hands the current data to transform and returns what
 * transform returns (or its suspension).
 */
public final class FreezingTransform implements TransformFunction {
    public final TransformFunction transform;

    public FreezingTransform(TransformFunction transform, Continuation<Object> completion) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object data, Continuation<Object> continuation) {
        return transform.invoke(data, continuation);
    }
}
