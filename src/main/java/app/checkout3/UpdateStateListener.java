/*
 * Follows the flexible update started by UpdateResultListener: on DOWNLOADED it completes the
 * update, and on INSTALLING or FAILED it unregisters itself and shows a toast.
 */
package app.checkout3;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import toast.ToastUtils;

/**
 * Listener for the in-app update install state
 */

public final class UpdateStateListener implements InstallStateUpdatedListener
{
    /**
     * Gives access to the update manager and the host activity through owner.holder.
     */
    public final UpdateResultListener owner;

    public UpdateStateListener(UpdateResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        // The listener stays registered through DOWNLOADED, so the INSTALLING state that follows
        // still reaches it and removes it; FAILED removes it too.
        if (installState.installStatus() == InstallStatus.INSTALLING) {
            ((AppUpdateManager)owner.holder.updateManager).unregisterListener(this);
            ToastUtils.makeText(1, (Activity) owner.holder.host, "Download Selesai, Menginstall update...").show();
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            ((AppUpdateManager)owner.holder.updateManager).unregisterListener(this);
            ToastUtils.makeError(1, (Activity) owner.holder.host, "Download gagal, cek update di playstore").show();
        } else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            ((AppUpdateManager)owner.holder.updateManager).completeUpdate();
        }
    }
}
