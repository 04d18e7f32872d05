package app.rx.subscribe;

import app.util3.ActivityHelper;

import kotlin.coroutines.CoroutineContext;

import app.rx.base.Continuation;

/**
 * Passes each value through unchanged after checking it; the spec is
 * supplied by the caller.
 */
public final class PairValueSubscriber extends Continuation {

    /**
     * The spec is handed to the superclass; this class neither stores nor overrides it.
     */
    public PairValueSubscriber(kotlin.coroutines.Continuation<Object> downstream, CoroutineContext spec) {
        super(downstream, spec);
    }

    /** Checks the value, then returns it unchanged. */
    @Override
    public final Object checkValue(Object t) {
        ActivityHelper.checkNotNull(t);
        // The same object is returned after the check.
        return t;
    }
}
