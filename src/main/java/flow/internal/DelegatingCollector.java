/*
 * Collector that forwards each emitted value into a send channel.
 */
package flow.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingCollector implements FlowCollector {
	public final SendChannel<Object> delegate;

	public DelegatingCollector(SendChannel<Object> delegate) {
		this.delegate = delegate;
	}

	/**
	 * Returns the suspension marker when the send suspends, so the caller suspends too; any other
	 * outcome is reported as Unit.
	 */
	public final Object emit(Object value, Continuation continuation) {
		Object outcome = this.delegate.send(value, continuation);
		return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
	}
}
