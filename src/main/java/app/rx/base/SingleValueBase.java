package app.rx.base;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/**
 * Kotlin's RestrictedContinuationImpl: its context is getSpec(), and resuming it hands the result
 * to checkValue.
 */
public abstract class SingleValueBase extends RestrictedContinuationImpl {
    public SingleValueBase(Continuation<Object> completion) {
        super(completion);
    }

    public abstract CoroutineContext getSpec();

    public abstract Object checkValue(Object result);

    @Override
    public CoroutineContext getContext() {
        return getSpec();
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return checkValue(result);
    }
}
