/*
 * Reacts to two toggles on the single-item checkout screen, chosen by action: action 0 shows or
 * hides the reseller-price section, and any other action opens or drops a voucher. Both paths
 * write into the activity's fields and then call refreshTotals, so the shown total follows the new
 * state.
 */
package app.checkout;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.handlers.ActionClickListener;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

public final class CheckoutCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final KonfirmasiTranskasiSingle activity;

    public CheckoutCheckedListener ( KonfirmasiTranskasiSingle activity, int action ) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged ( CompoundButton checkBox, boolean info ) {
        switch(this.action) {
            case 0:
                if (info) {
                    activity.extraLayout.setVisibility(0);
                } else {
                    // Turning the section off resets the reseller price to "0" before hiding it,
                    // so the recomputed totals do not keep a stale value.
                    activity.resellerPriceInput.setText("0");
                    activity.extraLayout.setVisibility(8);
                    activity.refreshTotals();
                }
                break;
            default:
                // voucherFailed is a one-shot flag: when it is set, this change is consumed
                // without opening the dialog or clearing the voucher, and the flag is reset for
                // the next toggle.
                if (activity.voucherFailed) {
                    activity.voucherFailed = false;
                } else if (info) {
                    // Ask for a voucher code in a dialog.
                    Dialog voucherDialog = new Dialog(activity);
                    activity.voucherDialog = voucherDialog;
                    // Feature 1 removes the title bar and the transparent ColorDrawable below lets
                    // the inflated layout draw its own frame.
                    voucherDialog.getWindow().requestFeature(1);
                    View voucherView = activity.voucherView = activity.getLayoutInflater().inflate(R.layout.voucher_dialog, null);
                    activity.voucherDialog.setContentView(voucherView);
                    activity.voucherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    Button checkButton = (Button)activity.voucherView.findViewById(R.id.checkvoucher);
                    EditText codeInput = (EditText)activity.voucherView.findViewById(R.id.vouchercode);
                    checkButton.setOnClickListener(new ActionClickListener(this, 13, codeInput));
                    activity.voucherDialog.setOnCancelListener(new DialogCancelListener(this, 1));
                    activity.voucherDialog.show();
                } else {
                    // The voucher is cleared before refreshTotals runs so the new total is
                    // computed without it.
                    activity.orderState.voucher = null;
                    activity.refreshTotals();
                    activity.voucherResultText.setVisibility(8);
                }
        }

    }
}
