/*
 * Reacts to a dialog closing in one of two ways, chosen by kind. Kind 0 treats the target as
 * Transaksi_Dibuat and opens Dashboard_New with the extra tujuan set to proses; any other kind
 * treats it as an OrderDialog and, when that dialog's activity is a Detail_Barang, resets its two
 * favorite views.
 */
package app.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;
import co.zalnevex.PRODUK.Detail_Barang;

import app.checkout3.OrderDialog;
import app.checkout3.ResultCallback;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ResultCallback target;
    public final int kind;
    public DismissListener(ResultCallback target, int i) {
        this.kind = i;
        this.target = target;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        Detail_Barang activity;
        switch (kind) {
            case 0:
                Transaksi_Dibuat orderResultDialog = (Transaksi_Dibuat) this.target;
                Intent intent = new Intent(orderResultDialog, Dashboard_New.class);
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(268468224);
                intent.putExtra("tujuan", "proses");
                orderResultDialog.startActivity(intent);
                 break;
            default:
                OrderDialog orderDialog = (OrderDialog) this.target;
                Activity context = orderDialog.activity;
                // An activity of any other type is left unchanged.
                if (context instanceof Detail_Barang) {
                    activity = (Detail_Barang) context;
                    // Both views get the same drawable, so they stay in step.
                    activity.favoriteIcon.setImageResource(2131230950);
                    activity.favoriteFab.setImageResource(2131230950);
                }
                break;
        }
    }
}
