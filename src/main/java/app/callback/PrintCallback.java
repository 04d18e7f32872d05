package app.callback;

import app.check.BiometricAvailability;
import app.core.DispatchRunnable;
import app.service.ActionHandler;
import app.util3.AppHelper;

import android.app.Activity;

/**
 * Progress of a Bluetooth receipt print started from PrinterItemClickListener: kind 0 for
 * KostumCetakStruk, kind 1 for a printed web page. A progress dialog shows while the job runs.
 */
public final class PrintCallback extends ActionHandler {
    public final BiometricAvailability holder;
    public final int kind;

    public PrintCallback(BiometricAvailability holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public final Activity activity() {
        Object target = ((DispatchRunnable) this.holder.owner).target;
        switch (this.kind) {
            case 0:
                return (Activity) target;
            default:
                return ((app.print.ActivityResultDelegate) target).activity;
        }
    }

    @Override
    public final void onStart() {
        Activity activity = activity();
        if (!activity.isFinishing()) {
            AppHelper.showProgressDialog(activity, "", "Sedang mencetak...", false);
        }
    }

    @Override
    public final void onStop() {
        AppHelper.dismissProgressDialog();
    }
}
