package components;

import inject.Provider;

import java.util.Set;

/**
 * Firebase Components' ComponentContainer: where a component gets what it depends on.
 */
public interface ComponentContainer {
    Object get(Class clz);

    Object get(Qualified dep);

    Provider getProvider(Class clz);

    Provider getProvider(Qualified dep);

    Provider setOfProvider(Qualified dep);

    Set setOf(Qualified dep);
}
