/*
 * Shows a progress dialog that cannot be cancelled while shipping costs are checked, but only if
 * the activity is neither finishing nor destroyed. Any failure while showing it is swallowed,
 * which can leave the field null.
 */
package shipping;

import android.app.ProgressDialog;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;

public final class ShippingCalcDialog {
    public ProgressDialog progressDialog;

    public ShippingCalcDialog(KonfirmasiTransaksi activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                if (this.progressDialog == null) {
                    this.progressDialog = ProgressDialog.show(activity, "", "Memeriksa ongkos kirim");
                    this.progressDialog.setCancelable(false);
                }
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                    // The cancel listener is attached after showing and carries group index zero.
                    this.progressDialog.setOnCancelListener(new DialogCancelListener(0));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
