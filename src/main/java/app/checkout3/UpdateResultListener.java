/*
 * Reacts to in-app update info from Play. An already downloaded update is completed, and an
 * available update that allows the flexible type starts a flexible flow with request code 5. An
 * UpdateStateListener is registered before the flow starts so it sees every install state. If
 * starting throws, the listener is unregistered, the error is logged and the message is shown as a
 * toast. Other cases do nothing.
 */
package app.checkout3;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.check.BiometricAvailability;
import app.util3.AppHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import toast.ToastUtils;

/**
 * Handles the in-app update info result
 */
public final class UpdateResultListener implements OnSuccessListener
{
    public final BiometricAvailability holder;

    public UpdateResultListener(BiometricAvailability holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;

        // Checked first, so a finished download is completed rather than started again.
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED)
        {
            ((AppUpdateManager)holder.updateManager).completeUpdate();
        }
        else if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
        {
            // Updates that allow only the immediate type are skipped.
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
            {
                UpdateStateListener stateListener = new UpdateStateListener(this);
                try {
                    ((AppUpdateManager)holder.updateManager).registerListener(stateListener);
                    ((AppUpdateManager)holder.updateManager).startUpdateFlowForResult(updateInfo,
                            (Activity) holder.host,
                            AppUpdateOptions.newBuilder(0).setAllowAssetPackDeletion(false)
                                    .build(), 5);
                } catch (Exception ex) {
                    ((AppUpdateManager)holder.updateManager).unregisterListener(stateListener);
                    AppHelper.logError((Activity)holder.host, ex, null);
                    // The toast shows the exception message as it is, which may be null.
                    String errorMsg = ex.getMessage();
                    ToastUtils.makeError(1, (Activity) holder.host, errorMsg).show();
                }
            }
        }
    }
}
