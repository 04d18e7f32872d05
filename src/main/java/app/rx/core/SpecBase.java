package app.rx.core;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context, under the name this code uses.
 */
public interface SpecBase extends CoroutineContext {
}
