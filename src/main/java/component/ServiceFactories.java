package component;

import inject.Provider;

import java.util.concurrent.Executors;

/**
 * datatransport's executor factory: each get gives a new single-thread executor.
 */
public final class ServiceFactories {
    public static final Provider instance = Executors::newSingleThreadExecutor;
}
