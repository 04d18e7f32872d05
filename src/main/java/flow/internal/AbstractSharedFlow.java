package flow.internal;

import M3.t_2;

/**
 * Only holds state: the slot array and two counters, with no logic of its own.
 */
public abstract class AbstractSharedFlow {
	public t_2[] slots;
	public int nCollectors;
	public int nextIndex;
}
