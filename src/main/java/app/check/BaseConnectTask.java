package app.check;

import android.app.PendingIntent;
import android.os.Bundle;

import app.common.ErrorEvent;

/**
 * A connect step of Play services' BaseGmsClient that reports its outcome once: status 0 means
 * success, any other code a failure with the resolution found in the bundle.
 */
public abstract class BaseConnectTask {
    public final int statusCode;
    public final Bundle resolution;

    public BaseConnectTask(BaseGmsClient client, int statusCode, Bundle resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** True when the step went through. */
    public abstract boolean onSuccess();

    public abstract void onFailure(ErrorEvent error);

    /** A success that onSuccess does not accept is reported as code 8, an internal error. */
    public final void deliver() {
        if (statusCode == 0) {
            if (!onSuccess()) {
                onFailure(new ErrorEvent(8, null, null));
            }
            return;
        }
        PendingIntent intent = resolution != null ? (PendingIntent) resolution.getParcelable("pendingIntent") : null;
        onFailure(new ErrorEvent(statusCode, intent, null));
    }
}
