package dashboard;

import android.content.DialogInterface;

import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;

/**
 * "Tutup" on the dashboard's "app disabled" alerts: kind 0 after the kill switch, kind 1 after the
 * account status check. Both close the app.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Dashboard_New dashboard;

    public DialogButtonListener(Dashboard_New dashboard, int kind) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppHelper.closeApp(this.dashboard);
    }
}
