/*
 * Runs a suspending block on a value under a given coroutine context. The context's thread-local
 * elements are installed for the length of the call and restored afterwards.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class FlowCollectorUtil {
	public static final Symbol NULL = new Symbol("NULL");

	public static final Object collectWithContext(CoroutineContext context, Object value, Object threadElement, Function2 block, Continuation continuation) {
		Object previousState = ThreadContextKt.updateThreadContext(context, threadElement);

		Object result;
		try {
			// The block gets a continuation that reports the given context, so code inside the
			// block sees that context while results still resume the caller.
			ContinuationWithContext frame = new ContinuationWithContext(continuation, context);
			if (block == null) {
				result = block.invoke(value, frame);
			} else {
				result = block.invoke(value, frame);
			}
		} finally {
			// Restores the earlier thread state even when the block throws, and also when it
			// returns the suspension marker.
			ThreadContextKt.restoreThreadContext(context, previousState);
		}

		return result;
	}
}
