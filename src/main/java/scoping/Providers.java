package scoping;

import di.InstanceProvider;

import inject.Provider;

/**
 * Dagger's DoubleCheck.provider: a provider that asks its source once, on first use, and then
 * keeps handing out that instance.
 */
public final class Providers {
    public static Provider cached(final Object source) {
        return new Provider() {
            private final Object lock = new Object();
            private volatile Object instance;
            private volatile boolean created;

            @Override
            public Object get() {
                if (!created) {
                    synchronized (lock) {
                        if (!created) {
                            instance = ((InstanceProvider) source).get();
                            created = true;
                        }
                    }
                }
                return instance;
            }
        };
    }
}
