package J3;

import kotlinx.coroutines.JobSupport;

/**
 * kotlinx.coroutines' JobSupport fields: f reads a job's parent handle.
 */
public final class Y_2 {
    public static final ParentHandle f = new ParentHandle();

    public static final class ParentHandle {
        public Object get(Object job) {
            return ((JobSupport) job).getParentHandle$kotlinx_coroutines_core();
        }
    }
}
