/*
 * Holds the slot array, the collector count and the next slot index for subclasses.
 */
package flow.internal;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public abstract class AbstractSharedFlow {
	public AbstractSharedFlowSlot<Object>[] slots;
	public int nCollectors;
	public int nextIndex;
}
