package app.deferred;

import app.inject.ValueProvider;

/**
 * Firebase's Deferred.DeferredHandler: told the provider of an optional dependency once it
 * becomes available.
 */
public interface DeferredHandler {
    void handle(ValueProvider provider);
}
