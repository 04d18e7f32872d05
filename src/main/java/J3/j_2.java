package J3;

import kotlinx.coroutines.ChildHandle;

/**
 * kotlinx.coroutines' ChildHandle: the link from a child job to its parent.
 */
public interface j_2 extends ChildHandle {
    @Override
    P_2 getParent();
}
