/*
 * Dialog button handler that closes the dialog and backs out of the voucher by setting
 * voucherInvalid, unchecking the voucher switch and hiding its status text. Every mode runs these
 * same steps.
 */
package app.checkout;

import android.content.DialogInterface;
import android.view.View;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final KonfirmasiTransaksi transaksi;

   public DialogDismissListener(KonfirmasiTransaksi transaksi, int mode) {
      this.mode = mode;
      this.transaksi = transaksi;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.mode) {
         case 0:
            dialog.dismiss();
            KonfirmasiTransaksi transaksi = this.transaksi;
            // voucherInvalid is set before the uncheck, so CheckoutToggleListener only clears the
            // flag instead of handling it as the user turning the voucher off.
            transaksi.voucherInvalid = true;
            transaksi.voucherSwitch.setChecked(false);
            transaksi.voucherStatusText.setVisibility(View.GONE);
            break;
         default:
            dialog.dismiss();
            transaksi = this.transaksi;
            transaksi.voucherInvalid = true;
            transaksi.voucherSwitch.setChecked(false);
            transaksi.voucherStatusText.setVisibility(View.GONE);
      }
   }
}
