package J3;

import kotlinx.coroutines.Job;

/**
 * A kotlinx.coroutines Job under its shortened name.
 */
public interface P_2 extends Job {
}
