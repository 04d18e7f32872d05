/*
 * Drops values while a suspending predicate accepts them and, from the first value it rejects
 * onward, forwards every value downstream. The matched flag is shared. Once a Step sets it, later
 * emits skip the predicate and go straight to collector without building a Step. A Step runs the
 * predicate and, for the rejected value, the downstream emit, saving its label so that a
 * resumption continues where it suspended.
 */
package flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The collector of dropWhile: values are dropped while predicate holds; from the first value it
 * rejects, matched is set and every value goes on to collector.
 */
public final class SkippingCollector implements FlowCollector<Object> {
    /**
     * This class only ever sets it to true, never back to false.
     */
    public final Ref.BooleanRef matched;
    public final FlowCollector<Object> collector;
    public final Function2<Object, Continuation<? super Boolean>, Object> predicate;

    /**
     * predicate is a Kotlin suspend function (Any?) -> Boolean.
     */
    @SuppressWarnings("unchecked")
    public SkippingCollector(Ref.BooleanRef matched, FlowCollector<Object> collector, Object predicate) {
        this.matched = matched;
        this.collector = collector;
        this.predicate = (Function2<Object, Continuation<? super Boolean>, Object>) predicate;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        // Fast path after the first match, where the predicate is never called again. With
        // predicate x < 3 and values 1, 2, 5, 1, the values 5 and the final 1 are both forwarded.
        if (matched.element) {
            return collector.emit(value, continuation);
        }
        return new Step(this, value, continuation).run(Unit.INSTANCE);
    }

    /**
     * One emit suspended in the predicate (label 1) or in the downstream emit (label 2).
     */
    static final class Step extends ContinuationImpl {
        final SkippingCollector owner;
        final Object value;
        int label;

        Step(SkippingCollector owner, Object value, Continuation<? super Unit> completion) {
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
                default:
                    ResultKt.throwOnFailure(result);
                    return Unit.INSTANCE;
            }
            if (!(Boolean) result) {
                // matched is set before the downstream emit, so later values bypass the predicate
                // even if this emit suspends or fails.
                owner.matched.element = true;
                label = 2;
                if (owner.collector.emit(value, this) == suspended) {
                    return suspended;
                }
            }
            // A value the predicate accepted also ends here with Unit, dropped without reaching
            // collector.
            return Unit.INSTANCE;
        }
    }
}
