/*
 * Handles a button press on the voucher dialog. It dismisses the dialog, marks the activity's
 * voucher as failed, switches the voucher toggle off and hides the voucher result text. Every mode
 * value takes these same steps.
 */
package app.checkout;

import android.content.DialogInterface;
import android.view.View;

import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

public final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final KonfirmasiTranskasiSingle activity;

    public ConfirmDismissClickListener(KonfirmasiTranskasiSingle activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                activity.voucherFailed = Boolean.TRUE;
                activity.voucherSwitch.setChecked(false);
                activity.voucherResultText.setVisibility(View.GONE);
                return;
            default:
                dialogInterface.dismiss();
                activity.voucherFailed = Boolean.TRUE;
                activity.voucherSwitch.setChecked(false);
                activity.voucherResultText.setVisibility(View.GONE);
        }
    }
}
