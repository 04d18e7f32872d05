// Stand-in for com.google.android.play.core.install.model.InstallStatus (Play in-app update).
package com.google.android.play.core.install.model;

/**
 * Lacks real DOWNLOADING, INSTALLED, CANCELED statuses.
 */
public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int INSTALLING = 3;
    public static final int FAILED = 5;
    public static final int DOWNLOADED = 11;
}
