package app.components;

import app.deferred.DeferredHandler;
import app.inject.ValueProvider;

/**
 * Firebase Components' OptionalProvider: stands in for an optional dependency; delegate is
 * EMPTY_PROVIDER (giving null) until the real provider is set once (app.task.DispatchRunnable
 * kind 2), and handler is cleared then.
 */
public final class DeferredProvider implements ValueProvider {
    public static final ValueProvider EMPTY_PROVIDER = () -> null;

    public DeferredHandler handler;
    public volatile ValueProvider delegate;

    @Override
    public Object get() {
        return delegate.get();
    }
}
