package flow.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

public interface ConfigurableFlow extends M3.b_2 {
	/**
	 * Returns a flow built with the given context, capacity and policy.
	 */
	M3.b_2 configure(CoroutineContext context, int capacity, BufferOverflow policy);
}
