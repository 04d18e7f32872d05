/*
 * Lets an implementer write a Flow by supplying only invokeSuspend; the default collect hands each
 * collector and continuation to it unchanged.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A kotlinx.coroutines Flow whose collect is invokeSuspend.
 */
public interface DataFlow<T> extends Flow<T> {
    Object invokeSuspend(FlowCollector<T> collector, Continuation<? super Unit> continuation);

    @Override
    @SuppressWarnings("unchecked")
    default Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        // The unchecked cast narrows FlowCollector<? super T> to FlowCollector<T>. A collector
        // that accepts a supertype of T also accepts T values.
        return invokeSuspend((FlowCollector<T>) collector, continuation);
    }
}
