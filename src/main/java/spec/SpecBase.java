package spec;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context, under the name the semaphore code uses.
 */
public interface SpecBase extends CoroutineContext {
}
