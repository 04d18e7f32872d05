package support;

import inject.Provider;

/**
 * datatransport's clock module: gives the wall-clock time in milliseconds. The kind only told
 * merged modules apart.
 */
public final class Lazy implements Provider {
    public Lazy(int kind) {
    }

    @Override
    public Object get() {
        return System.currentTimeMillis();
    }
}
