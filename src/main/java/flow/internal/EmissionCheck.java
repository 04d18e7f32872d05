/*
 * Fold step that checks each element of the emitting coroutine's context against the collector's
 * recorded collect context and counts the matches. A Job element matches when a climb from the
 * emitting job through scope coroutines reaches the collecting job, and a mismatch throws
 * IllegalStateException. Any other element must be the identical instance, and a mismatch sets the
 * count to Integer.MIN_VALUE.
 */
package flow.internal;


import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class EmissionCheck implements Function2<Integer, CoroutineContext.Element, Integer> {
	public final CheckedCollector context;

	public EmissionCheck(CheckedCollector context) {
		this.context = context;
	}

	public final Integer invoke(Integer count, CoroutineContext.Element element) {
		int result = count;
		CoroutineContext.Key<?> key = element.getKey();
		// Looks up the same key in the collect context, which gives null when that context has no
		// entry for it.
		CoroutineContext.Element collectElement = this.context.collectContext.get(key);
		Job collectJob;
		Job emittingJob;
		// The entry under key Job.Key is matched by ancestry, not identity.
		if (key == Job.Key) {
			collectJob = (Job)collectElement;
			emittingJob = (Job)element;
			Job emissionParent = emittingJob;

			ChildHandle parentHandle;
			// climb from the emitting job through scope coroutines until a job that is not one of them
			while(true) {
				if (emissionParent == null) {
					emissionParent = null;
					break;
				}

				// Reaching the collecting job ends the walk with a match.
				if (emissionParent == collectJob) {
					break;
				}

				// Only ScopeCoroutine instances are climbed through; any other job ends the walk where it
				// stands.
				if (!(emissionParent instanceof ScopeCoroutine)) {
					break;
				}

				// Steps to the scope's parent through its parent handle; a missing handle ends the
				// walk with null.
				ScopeCoroutine scope = (ScopeCoroutine)emissionParent;
				parentHandle = scope.getParentHandle$kotlinx_coroutines_core();
				if (parentHandle != null) {
					emissionParent = parentHandle.getParent();
				} else {
					emissionParent = null;
				}
			}

			// Example: a scope coroutine whose parent is the collecting job matches after one
			// step, while a separately launched job stops the walk at itself and throws.
			if (emissionParent != collectJob) {
				StringBuilder message = new StringBuilder();
				message.append("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ");
				message.append(emissionParent);
				message.append(", expected child of ");
				message.append(collectJob);
				message.append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
				throw new IllegalStateException(message.toString().toString());
			} else {
				// When both jobs are null they match but add nothing; a real job match adds one.
				return collectJob != null ? result + 1 : result;
			}
		} else {
			// Non-job elements are compared by identity, not by equals.
			if (element != collectElement) {
				result = Integer.MIN_VALUE;
				return result;
			} else {
				++result;
				return result;
			}
		}
	}
}
