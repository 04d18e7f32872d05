/*
 * Passes values downstream until a suspending predicate rejects one, then stops the flow by
 * throwing an AbortFlowException that carries this collector. Each emit builds a fresh Step
 * continuation that first runs the predicate and then the downstream emit, and either of them may
 * suspend. On resumption the same Step picks up from its saved label, so no state is shared
 * between emits. A rejected value is never forwarded.
 */
package flow;

import flow.internal.AbortFlowException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The collector of takeWhile: each value that predicate accepts goes on to collector; the first
 * value it rejects ends the collection with an AbortFlowException owned by this collector.
 */
public final class OwnedCollector implements FlowCollector<Object> {
    /**
     * Called with the value and the Step as continuation; it returns a Boolean or the suspension
     * marker.
     */
    public final Function2<Object, Continuation<? super Boolean>, Object> predicate;
    public final FlowCollector<Object> collector;

    /**
     * predicate is a Kotlin suspend function (Any?) -> Boolean.
     */
    @SuppressWarnings("unchecked")
    public OwnedCollector(Object predicate, FlowCollector<Object> collector) {
        this.predicate = (Function2<Object, Continuation<? super Boolean>, Object>) predicate;
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return new Step(this, value, continuation).run(Unit.INSTANCE);
    }

    /**
     * One emit suspended in the predicate (label 1) or in the downstream emit (label 2).
     */
    static final class Step extends ContinuationImpl {
        final OwnedCollector owner;
        final Object value;
        int label;

        Step(OwnedCollector owner, Object value, Continuation<? super Unit> completion) {
            super((Continuation<Object>) completion);
            this.owner = owner;
            this.value = value;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return run(result);
        }

        Object run(Object result) {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (label) {
                case 0:
                    // The label is set before the call so that a resumption after suspension lands
                    // in case 1 with the predicate's result.
                    label = 1;
                    result = owner.predicate.invoke(value, this);
                    if (result == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    // The resumed result may carry the predicate's failure; this rethrows it
                    // rather than reading it as a Boolean.
                    ResultKt.throwOnFailure(result);
                    break;
                // Label 2 means the Step resumed after the downstream emit suspended; the value is
                // already passed on, so only a failure is left to rethrow.
                default:
                    ResultKt.throwOnFailure(result);
                    return Unit.INSTANCE;
            }
            if (!(Boolean) result) {
                // The exception carries owner, which identifies the collector that ended the flow.
                throw new AbortFlowException(owner);
            }
            label = 2;
            // If the downstream emit finishes without suspending, Unit is returned here and
            // invokeSuspend is never reached for label 2.
            if (owner.collector.emit(value, this) == suspended) {
                return suspended;
            }
            return Unit.INSTANCE;
        }
    }
}
