/*
 * Dialog button handler for the verification screen. Action 0 opens KontakActivity, and every
 * other action calls the activity's openDashboard.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;

import co.zalnevex.AUTH.VerifyNomorActivity;
import co.zalnevex.KontakActivity;

public final class VerifyNomorDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 opens the contact screen, while 1 and every other value behave the same.
     */
    public final int action;
    public final VerifyNomorActivity activity;

    public VerifyNomorDialogListener(VerifyNomorActivity verifyNomorActivity, int i) {
        this.action = i;
        this.activity = verifyNomorActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VerifyNomorActivity verifyNomorActivity = this.activity;
        // The clicked button index is ignored, so only the action fixed at construction decides
        // the result.
        switch (this.action) {
            case 0:
                // This listener does not finish the verification activity when opening the contact
                // screen.
                verifyNomorActivity.startActivity(new Intent(verifyNomorActivity, KontakActivity.class));
                return;
            case 1: {
                int state = VerifyNomorActivity.INITIAL_STATE;
                verifyNomorActivity.openDashboard();
                return;
            }
            default: {
                int state = VerifyNomorActivity.INITIAL_STATE;
                verifyNomorActivity.openDashboard();
                return;
            }
        }
    }
}
