package app.service;

/**
 * Play services' DynamiteModule: a loaded module.
 */
public final class ServiceHandle {
}
