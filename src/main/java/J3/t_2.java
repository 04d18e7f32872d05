package J3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Job;

/**
 * Context keys: e is the CoroutineExceptionHandler key, f the Job key.
 */
public final class t_2 {
    public static final CoroutineContext.Key<?> e = CoroutineExceptionHandler.Key;
    public static final CoroutineContext.Key<?> f = Job.Key;
}
