/*
 * Implements VersionPolicy with fixed answers: the local version is always 0 and the remote
 * version is always the constructor's code, whatever context or name is passed.
 */
package app.service;

import android.content.Context;

public final class ConstantVersionPolicy implements VersionPolicy {
    public final int code;

    public ConstantVersionPolicy(int code) {
        this.code = code;
    }

    @Override
    public int getLocalVersion(Context context, String labelPrefix, boolean requested) {
        return 0;
    }

    @Override
    public int getRemoteVersion(Context context, String module) {
        return code;
    }
}
