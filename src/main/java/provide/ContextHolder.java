package provide;

import android.content.Context;

import inject.Provider;

/**
 * Dagger's InstanceFactory for the application context of datatransport's component.
 */
public class ContextHolder implements Provider {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
