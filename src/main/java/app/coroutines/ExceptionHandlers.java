package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * Hands an uncaught exception of a coroutine to the context's exception handler, or to the
 * thread's uncaught-exception handler when the context has none.
 */
public final class ExceptionHandlers {
    public static void handle(Throwable exception, CoroutineContext context) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }
}
