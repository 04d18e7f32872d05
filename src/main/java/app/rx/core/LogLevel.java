/*
 * DEFAULT is the only instance, as the constructor is private; it answers every call exactly as
 * the empty context does.
 */
package app.rx.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The empty coroutine context (Kotlin's EmptyCoroutineContext, which it hands on to) as a
 * CoroutineContext: DEFAULT.
 */
public final class LogLevel implements CoroutineContext {
    public static final LogLevel DEFAULT = new LogLevel();

    private LogLevel() {
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        // Always null: the empty context has no elements.
        return EmptyCoroutineContext.INSTANCE.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        // Returns initial without calling operation.
        return EmptyCoroutineContext.INSTANCE.fold(initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Adding a context returns that context itself, so DEFAULT plus ctx is ctx.
        return EmptyCoroutineContext.INSTANCE.plus(context);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return EmptyCoroutineContext.INSTANCE.minusKey(key);
    }
}
