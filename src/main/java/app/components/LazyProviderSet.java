package app.components;

import app.inject.ValueProvider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Firebase Components' LazySet: the set of what several providers give, resolved on first use.
 * Until then values is null and added providers wait in pendingProviders.
 */
public final class LazyProviderSet implements ValueProvider {
    public final Set<ValueProvider> pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap<ValueProvider, Boolean>());
    public volatile Set<Object> values;

    @Override
    public Object get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set<Object> resolved = Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
                    for (ValueProvider provider : pendingProviders) {
                        resolved.add(provider.get());
                    }
                    pendingProviders.clear();
                    values = resolved;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
