/*
 * Click handler for the payment-method sheet. It reads the owner dialog's current selection,
 * builds request parameters from it and starts a FileUploader with the owner as callback, so the
 * server reply returns to the dialog's onResult.
 */
package app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import app.checkout3.FileUploader;
import app.util3.AppHelper;
import toast.ToastUtils;

/**
 * One class serves both buttons: action 0 calls owner.dismiss(), and any other action
 * submits the chosen payment method.
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Dialog whose methods, adapter, args and activity are read on each click.
     */
    public final PaymentMethodDialog owner;
    public final int action;

    public BottomSheetClickListener(PaymentMethodDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: owner.dismiss(); break;
            default:
                if (owner.methods != null) {
                    // A tap is ignored while the list has no adapter or the dialog is not shown,
                    // for example when no method could be parsed or the sheet is already closing.
                    if (owner.adapter == null || !owner.isVisible()) {
                        return;
                    }
                    HashMap requestParams = new HashMap();
                    // A non-null adapter extra is an account id and takes precedence over the
                    // method flags. Otherwise each selected method writes tipe_bayar in turn, so
                    // with several selected the last one in list order wins.
                    if (owner.adapter.extra != null) {
                        requestParams.put("tipe_bayar", "rekening");
                        requestParams.put("id_rekening", (String) owner.adapter.extra);
                    } else
                    for (Object item : owner.methods) {
                        PaymentMethod method = (PaymentMethod) item;
                        if (method.selected) requestParams.put("tipe_bayar", method.type);
                    }
                    // tipe_bayar exists only if a selection was found, so no account and no
                    // selected method leads to the toast and no request.
                    if (requestParams.containsKey("tipe_bayar")) {
                        requestParams.put("url", owner.getActivity().getString(2131755078) + "transaksi/kostum_transaksi/ganti_metode_bayar.php");
                        if (owner.args.containsKey("id_barang") && TextUtils.isDigitsOnly(owner.args.getString("id_barang", ""))) requestParams.put("id_barang", owner.args.getString("id_barang", ""));
                        AppHelper.showProgressDialog(owner.getActivity(), "Silahkan tunggu", "Mengganti metode bayar...", false);
                        // PaymentMethodDialog.onResult acts only on type 1, the same value passed
                        // here.
                        new FileUploader(owner.getActivity(), requestParams, 1, owner);
                    } else ToastUtils.makeText(owner.getActivity(), "Tidak ada metode yang terpilih", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
