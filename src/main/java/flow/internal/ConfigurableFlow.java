/*
 * A flow that can return a flow configured with a new coroutine context, buffer capacity and
 * overflow policy.
 */
package flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface ConfigurableFlow extends Flow<Object> {
	Flow<Object> configure(CoroutineContext context, int capacity, BufferOverflow policy);
}
