// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play in-app update). There
// is no Play Store here: it answers that no update is available; an update flow started anyway only
// records the start (the install status becomes PENDING), and each install status it reaches
// (setInstallStatus) is told to the registered listeners, as Play does.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static final Object LOCK = new Object();
    private static int installStatus = InstallStatus.UNKNOWN;
    private static final List<InstallStateUpdatedListener> LISTENERS = new ArrayList<>();

    AppUpdateManager() {
    }

    /** The update's install reached this status; the registered listeners are told. */
    public static void setInstallStatus(int status) {
        List<InstallStateUpdatedListener> listeners;
        synchronized (LOCK) {
            installStatus = status;
            listeners = new ArrayList<>(LISTENERS);
        }
        for (InstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(new InstallState(status));
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        synchronized (LOCK) {
            return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, installStatus));
        }
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        synchronized (LOCK) {
            LISTENERS.add(listener);
        }
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        synchronized (LOCK) {
            LISTENERS.remove(listener);
        }
    }

    /** Starts the update flow when the update is offered and of an allowed type; false otherwise. */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options, int requestCode) {
        if (!appUpdateInfo.isUpdateTypeAllowed(options.appUpdateType())) {
            return false;
        }
        setInstallStatus(InstallStatus.PENDING);
        return true;
    }

    /** Installs a downloaded update; fails when none was downloaded. */
    public Task<Void> completeUpdate() {
        synchronized (LOCK) {
            if (installStatus != InstallStatus.DOWNLOADED) {
                return Tasks.forException(new IllegalStateException("No downloaded update to install."));
            }
        }
        setInstallStatus(InstallStatus.INSTALLING);
        return Tasks.forResult(null);
    }
}
