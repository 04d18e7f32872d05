package app.future;

import app.futures.Completer;
import app.pending.PendingResult;

/**
 * The completion statics of androidx.concurrent's AbstractResolvableFuture: NULL_VALUE stands for
 * a null result, ATOMIC_HELPER sets a future's value once, complete wakes its waiters.
 */
public final class BaseFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    /** Sets a future's value when it still has the expected one. */
    public static final class AtomicHelper {
        public boolean compareAndSetValue(PendingResult future, Object expected, Object value) {
            return Completer.updater.compareAndSet(future, expected, value);
        }
    }

    public static void complete(PendingResult future) {
        Completer.complete(future);
    }
}
