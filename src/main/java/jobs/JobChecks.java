package jobs;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/**
 * kotlinx.coroutines' ensureActive: throws the job's CancellationException when the context's job
 * is no longer active.
 */
public final class JobChecks {
    public static void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }
}
