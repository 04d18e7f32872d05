/*
 * Continuation with an empty context that ignores every result it is resumed with; one shared
 * instance is provided.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
	public static final EmptyContinuation EMPTY = new EmptyContinuation();

	public final CoroutineContext getContext() {
		return EmptyCoroutineContext.INSTANCE;
	}

	public final void resumeWith(Object result) {
	}
}
