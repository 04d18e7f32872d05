package app.deferred;

/**
 * Firebase's Deferred.DeferredHandler: waits on an optional dependency until its provider
 * becomes available.
 */
public interface DeferredHandler {
}
