package M3;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

/**
 * A collector's slot in a shared flow (kotlinx.coroutines' AbstractSharedFlowSlot).
 */
public abstract class t_2 extends AbstractSharedFlowSlot<Object> {
}
