/*
 * Coroutine context that pairs a throwable with another context and hands each lookup, key
 * removal, fold and plus to that other context.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ThrowingContext implements CoroutineContext {
	public final CoroutineContext context;
	public final Throwable exception;

	/**
	 * The argument order is exception first, then the context being wrapped.
	 */
	public ThrowingContext(Throwable exception, CoroutineContext context) {
		this.context = context;
		this.exception = exception;
	}

	public final CoroutineContext minusKey(CoroutineContext.Key key) {
		return this.context.minusKey(key);
	}

	public final CoroutineContext.Element get(CoroutineContext.Key key) {
		return this.context.get(key);
	}

	public final Object fold(Object initial, Function2 operation) {
		return this.context.fold(initial, operation);
	}

	/**
	 * The result is the wrapped context combined with the other one, so it does not carry this
	 * wrapper's exception.
	 */
	public final CoroutineContext plus(CoroutineContext other) {
		return this.context.plus(other);
	}
}
