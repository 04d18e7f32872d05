/*
 * Supplies a local and a remote version number for a named module.
 */
package app.service;

import android.content.Context;

public interface VersionPolicy {
    int getLocalVersion(Context context, String name, boolean checkUsedVersion);
    int getRemoteVersion(Context context, String name);
}
