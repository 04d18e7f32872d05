package app.rx.core;

/**
 * A Kotlin Continuation under the name this code uses: where a coroutine's result goes.
 */
public interface SubscriberBase extends kotlin.coroutines.Continuation<Object> {
}
