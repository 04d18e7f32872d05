// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play in-app update). There
// is no Play Store here: it answers that no update is available unless a test's own call says one
// is (setUpdateAvailable); an update flow started for it only records the start (the install status
// becomes PENDING), and further install states come from a test's call (setInstallStatus), which
// also tells the registered listeners, as Play does.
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
    private static int availableVersionCode;
    private static int installStatus = InstallStatus.UNKNOWN;
    private static final List<InstallStateUpdatedListener> LISTENERS = new ArrayList<>();

    AppUpdateManager() {
    }

    /** The store offers this version from now on. */
    public static void setUpdateAvailable(int versionCode) {
        synchronized (LOCK) {
            availableVersionCode = versionCode;
        }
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
            int availability = availableVersionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
            return Tasks.forResult(new AppUpdateInfo(availability, installStatus, availableVersionCode));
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
