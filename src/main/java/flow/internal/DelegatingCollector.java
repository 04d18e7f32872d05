package flow.internal;

import L3.r_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingCollector implements FlowCollector {
	public final r_2 delegate;

	public DelegatingCollector(r_2 delegate) {
		this.delegate = delegate;
	}

	public final Object emit(Object value, Continuation continuation) {
		Object outcome = this.delegate.h(value, continuation);
		// Any outcome that is not a suspension becomes Unit, so callers never see the delegate's
		// own return value.
		return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
	}
}
