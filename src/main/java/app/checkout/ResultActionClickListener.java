/*
 * One click listener shared by buttons on the transaction-created screen, where the action code
 * given at construction decides what a click does. The actions are: open a bank-account picker,
 * return to the dashboard in a fresh task, close the screen, show an instruction popup, open
 * payment confirmation with the payment number and bank, copy the chosen account number, or, for
 * any other code, show the QRIS image. Code 5 and the default read fields of the selected account
 * without a null check, so an account must be selected first.
 */
package app.checkout;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.handlers.ActionClickListener;
import app.tagged.TaggedHolder;
import app.checkout3.ImageViewerFragment;
import app.ui.ViewUtils;
import model.PaymentItem;
import app.toast.ToastUtils;
import co.zalnevex.R;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;

import java.util.ArrayList;

public final class ResultActionClickListener implements View.OnClickListener {
    public final int action;
    public final Transaksi_Dibuat activity;

    public ResultActionClickListener(Transaksi_Dibuat activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                Transaksi_Dibuat tx = activity;
                // The picker is built with the payment id and a TaggedHolder made from tag 20 and
                // this listener. Its items are set to the account list before populateItems is
                // called, so the rows come from that list.
                SelectionDialog bankDialog = new SelectionDialog(
                        tx, tx.pembayaran_id, new TaggedHolder(20, this));
                bankDialog.items = tx.rekening_arr;
                bankDialog.populateItems();
                bankDialog.show();
                return;
            }
            case 1: {
                Transaksi_Dibuat tx2 = activity;
                Intent toDashboard = new Intent(tx2, Dashboard_New.class);
                toDashboard.putExtra("new", "new");
                // NEW_TASK combined with CLEAR_TASK clears the existing back stack, so the
                // dashboard becomes the only activity. The string "new" is passed under the key
                // "new".
                toDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                tx2.startActivity(toDashboard);
                return;
            }
            case 2:
                activity.finish();
                return;
            case 3: {
                Transaksi_Dibuat txInstr = activity;
                Dialog instrDialog = new Dialog(txInstr);
                // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                // setContentView. The popup's cancel button then gets an ActionClickListener with
                // code 16 and this dialog.
                instrDialog.getWindow().requestFeature(1);
                View instrView = txInstr.getLayoutInflater().inflate(R.layout.popup_instruksi, null);
                instrDialog.setContentView(instrView);
                ((Button) ViewUtils.findDialogChild(0,
                        instrDialog.getWindow(), instrView, R.id.cancel_dialog))
                        .setOnClickListener(new ActionClickListener(this, 16, instrDialog));
                instrDialog.show();
                return;
            }
            case 4: {
                Transaksi_Dibuat tx4 = activity;
                Intent toPayment = new Intent(tx4, KonfirmasiPembayaran.class);
                toPayment.putExtra("nomor_pembayaran", tx4.pembayaran_id);
                PaymentItem selected = tx4.selectedRekening;
                // The payment number is always sent, but the bank name extra is added only when an
                // account has been selected.
                if (selected != null) {
                    toPayment.putExtra("nama_bank", selected.bankName);
                }
                tx4.startActivity(toPayment);
                return;
            }
            case 5: {
                Transaksi_Dibuat tx5 = activity;
                // The service name "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                ClipboardManager clipboard = (ClipboardManager) tx5.getSystemService("clipboard");
                clipboard.setPrimaryClip(ClipData.newPlainText("Rekening", tx5.selectedRekening.accountNumber));
                ToastUtils.make(1, tx5, "Nomor rekening telah di copy").show();
                return;
            }
            default:
                Transaksi_Dibuat tx6 = activity;
                // The viewer opens only while the QRIS button is visible. It receives the selected
                // account's image URL, an empty url_list and saving turned off.
                if (tx6.qrisBtn.getVisibility() == View.VISIBLE) {
                    ImageViewerFragment viewer = new ImageViewerFragment();
                    Bundle args = new Bundle();
                    args.putString("url", tx6.selectedRekening.imageUrl);
                    args.putStringArrayList("url_list", new ArrayList());
                    args.putBoolean("disable_save", true);
                    viewer.setArguments(args);
                    viewer.show(tx6.y(), "detail_gambar");
                }
        }
    }
}
