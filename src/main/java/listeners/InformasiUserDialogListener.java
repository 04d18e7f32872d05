/*
 * Dialog button handler for the user-information screen. Action 0 calls requestDeleteAccount.
 * Action 1 dismisses the dialog and finishes the screen with RESULT_OK and an empty Intent. Any
 * other code sets closeOnSave and clicks gantiFotoButton from code.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import co.zalnevex.AKUN.InformasiUser;

public final class InformasiUserDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final InformasiUser user;

    public InformasiUserDialogListener(InformasiUser user, int action) {
        this.action = action;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InformasiUser user = this.user;
        switch (action) {
            case 0:
                int requestCode = InformasiUser.INITIAL_CODE;
                user.requestDeleteAccount();
                return;
            case 1:
                dialog.dismiss();
                int requestCode1 = InformasiUser.INITIAL_CODE;
                InformasiUser user1 = this.user;
                user1.getClass();
                user1.setResult(Activity.RESULT_OK, new Intent());
                user1.finish();
                return;
            default:
                // closeOnSave is set before performClick, so the click's handling already sees it.
                user.closeOnSave = true;
                user.gantiFotoButton.performClick();
                dialog.dismiss();
                return;
        }
    }
}
