/*
 * Loads a named module into a ServiceHandle, given a context and a VersionPolicy.
 */
package app.service;

import android.content.Context;

public interface ModuleLoader {
    ServiceHandle load(Context context, String name, VersionPolicy policy);
}
