/*
 * When the voucher dialog is cancelled, marks the voucher as failed on the owning screen and
 * unchecks its voucher switch. Mode picks the screen type.
 */
package app.checkout;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
   public final int mode;
   public final CompoundButton.OnCheckedChangeListener listener;

   public DialogCancelListener(CompoundButton.OnCheckedChangeListener listener, int mode) {
      this.mode = mode;
      this.listener = listener;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (this.mode) {
         case 0:
            // Mode 0 needs a CheckoutToggleListener and every other mode needs a
            // CheckoutCheckedListener, or the cast throws. The flag is set before setChecked so
            // CheckoutToggleListener ignores the uncheck that follows.
            KonfirmasiTransaksi activity = ((CheckoutToggleListener)this.listener).transaksi;
            activity.voucherInvalid = true;
            activity.voucherSwitch.setChecked(false);
            break;
         default:
            KonfirmasiTranskasiSingle transaksi = ((CheckoutCheckedListener)this.listener).activity;
            transaksi.voucherFailed = true;
            transaksi.voucherSwitch.setChecked(false);
      }
   }
}
