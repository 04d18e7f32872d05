package app.rx.subscribe;

import app.util3.ActivityHelper;

import app.rx.core.LogLevel;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import app.rx.base.SingleValueBase;

/**
 * Passes each value through unchanged after checking it, using
 * {@link LogLevel#DEFAULT} as its spec.
 */
public final class SingleValueSubscriber extends SingleValueBase {

    public SingleValueSubscriber(Continuation<Object> downstream) {
        super(downstream);
    }

    /**
     * The spec is fixed. Unlike PairValueSubscriber, callers cannot supply one.
     */
    @Override
    public final CoroutineContext getSpec() {
        return LogLevel.DEFAULT;
    }

    /** Checks the value, then returns it unchanged. */
    @Override
    public final Object checkValue(Object v) {
        ActivityHelper.checkNotNull(v);
        // The same reference is passed on; the value is never copied or replaced.
        return v;
    }
}
