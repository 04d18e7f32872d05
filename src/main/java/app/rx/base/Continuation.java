package app.rx.base;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Kotlin's ContinuationImpl with a given context: resuming it hands the result to checkValue.
 */
public abstract class Continuation extends ContinuationImpl {
    public Continuation(kotlin.coroutines.Continuation<Object> completion, CoroutineContext context) {
        super(completion, context);
    }

    public abstract Object checkValue(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return checkValue(result);
    }
}
