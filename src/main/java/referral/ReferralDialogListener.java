/*
 * Handles a dialog button for ReferralActivity, with the action number picking the effect: 0 opens
 * DaftarActivity, 1 dismisses the dialog and finishes the activity, and any other value calls
 * AppHelper.redirectToLogin.
 */
package referral;

import android.content.DialogInterface;
import android.content.Intent;

import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.Referral.ReferralActivity;
import app.util3.AppHelper;

public final class ReferralDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public final ReferralActivity activity;

    public ReferralDialogListener(ReferralActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // The dialog and activity are left in place here; only case 1 closes them.
                activity.startActivity(new Intent(activity, DaftarActivity.class));
                break;
            case 1:
                dialog.dismiss();
                activity.finish();
                break;
            default:
                AppHelper.redirectToLogin(activity);
        }
    }
}
