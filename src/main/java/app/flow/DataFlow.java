/*
 * Lets a flow be written against DataCollector and ResumeCallback; the default collect adapts
 * Kotlin's collector and continuation to those types and delegates to the explicit collect.
 */
package app.flow;

import app.coroutines.ResumeCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A kotlinx.coroutines Flow of untyped values whose collect takes its continuation explicitly.
 */
public interface DataFlow extends Flow<Object> {
    Object collect(DataCollector collector, ResumeCallback continuation);

    @Override
    default Object collect(FlowCollector<? super Object> collector, Continuation<? super Unit> continuation) {
        // Emissions go straight to the caller's collector, and the wrapped continuation passes its
        // context and final result through unchanged.
        return collect((DataCollector) collector::emit, new ResumeCallback() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void resumeWith(Object result) {
                ((Continuation<Object>) continuation).resumeWith(result);
            }
        });
    }
}
