/*
 * Wraps a continuation so that it reports a chosen coroutine context, while every result is passed
 * straight to the wrapped continuation.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationWithContext implements Continuation, CoroutineStackFrame {
	public final Continuation continuation;
	public final CoroutineContext context;

	public ContinuationWithContext(Continuation continuation, CoroutineContext context) {
		this.continuation = continuation;
		this.context = context;
	}

	/**
	 * Exposes the wrapped continuation as the caller frame only when it is itself a stack frame,
	 * so debug stack walks continue through it; otherwise the chain ends here.
	 */
	public final CoroutineStackFrame getCallerFrame() {
		CoroutineStackFrame caller;
		Continuation delegate = this.continuation;
		if (delegate instanceof CoroutineStackFrame) {
			caller = (CoroutineStackFrame)delegate;
		} else {
			caller = null;
		}

		return caller;
	}

	/**
	 * Contributes no stack trace element of its own.
	 */
	public final StackTraceElement getStackTraceElement() {
		return null;
	}

	public final CoroutineContext getContext() {
		return this.context;
	}

	public final void resumeWith(Object result) {
		this.continuation.resumeWith(result);
	}
}
