// Stand-in for com.google.android.play.core.install.InstallState (Play in-app update): the state of
// an update's download and install.
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
