package M3;

import kotlinx.coroutines.flow.Flow;

/**
 * A kotlinx.coroutines Flow under its shortened name.
 */
public interface b_2 extends Flow<Object> {
}
