package factory;

import inject.Provider;

/**
 * Dagger's Factory: a Provider that builds a new instance on each get.
 */
public interface Factory extends Provider {
}
