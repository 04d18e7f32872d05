package app.service;

import android.content.Context;

/**
 * Play services' DynamiteModule: a loaded module, reached through its context.
 */
public final class ServiceHandle {
    public final Context moduleContext;

    public ServiceHandle(Context moduleContext) {
        this.moduleContext = moduleContext;
    }
}
