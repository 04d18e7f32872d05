/*
 * Reacts to two check switches on the multi-item checkout screen, chosen by mode. Mode 0 shows or
 * hides the COD info block, and any other mode drives the voucher switch. Turning the voucher on
 * opens a code-entry dialog wired back to this listener, while turning it off drops the voucher
 * and recalculates totals.
 */
package app.checkout;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import app.handlers.ActionClickListener;

public final class CheckoutToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final KonfirmasiTransaksi transaksi;

   public CheckoutToggleListener(KonfirmasiTransaksi transaksi, int mode) {
      this.mode = mode;
      this.transaksi = transaksi;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (this.mode) {
         case 0:
            KonfirmasiTransaksi transaksi = this.transaksi;
            if (isChecked) {
               transaksi.codInfoLayout.setVisibility(View.VISIBLE);
            } else {
               transaksi.codInfoLayout.setVisibility(View.GONE);
            }
            break;
         default:
            transaksi = this.transaksi;
            // voucherInvalid is set by DialogCancelListener and DialogDismissListener just before
            // they uncheck the switch. Here the flag is only cleared, so that uncheck neither
            // opens the dialog nor clears the voucher.
            if (!transaksi.voucherInvalid) {
               if (isChecked) {
                  // The dialog has no title bar and a transparent background. Its apply button
                  // goes to ActionClickListener mode 12 with the code field, and cancelling it
                  // goes to DialogCancelListener mode 0.
                  transaksi.voucherDialog = new Dialog(transaksi);
                  transaksi.voucherDialog.getWindow().requestFeature(1);
                  transaksi.rootView = transaksi.getLayoutInflater().inflate(2131493033, null);
                  transaksi.voucherDialog.setContentView(transaksi.rootView);
                  transaksi.voucherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                  Button applyBtn = (Button)transaksi.rootView.findViewById(2131296554);
                  EditText codeInput = (EditText)transaksi.rootView.findViewById(2131296882);
                  applyBtn.setOnClickListener(new ActionClickListener(this, 12, codeInput));
                  transaksi.voucherDialog.setOnCancelListener(new DialogCancelListener(this, 0));
                  transaksi.voucherDialog.show();
               } else {
                  transaksi.checkoutState.voucher = null;
                  transaksi.refreshCheckoutTotals();
                  transaksi.voucherStatusText.setVisibility(View.GONE);
               }
            } else {
               transaksi.voucherInvalid = false;
            }
      }
   }
}
