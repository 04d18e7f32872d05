// Stand-in for com.google.android.play.core.install.InstallStateUpdatedListener (Play in-app
// update); the state arrives as an InstallState.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(Object state);
}
