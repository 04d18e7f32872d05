package flow.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.SafeCollector;

/**
 * A collector that checks each emission comes from the collecting coroutine's context
 * (kotlinx.coroutines' SafeCollector, which it hands on to). releaseIntercepted is called once the
 * emitting block is done.
 */
public final class CheckedCollector implements FlowCollector<Object> {
    public final CoroutineContext collectContext;
    private final SafeCollector<Object> safeCollector;

    public CheckedCollector(FlowCollector<Object> collector, CoroutineContext collectContext) {
        this.collectContext = collectContext;
        this.safeCollector = new SafeCollector<>(collector, collectContext);
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return safeCollector.emit(value, continuation);
    }

    public void releaseIntercepted() {
        safeCollector.releaseIntercepted();
    }
}
