package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The collector of a mapped flow: each value is mapped by kind and handed on to collector. Kind 1,
 * the one this code uses, hands values on unchanged.
 */
public final class MappingCollector implements DataCollector {
    public final int kind;
    public final DataCollector collector;

    public MappingCollector(int kind, DataCollector collector) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        switch (kind) {
            default:
                return collector.emit(value, continuation);
        }
    }
}
