/*
 * Handles the submit button of the dropship form. It checks that the sender name and phone fields
 * are filled, builds a parameter map for the dropship endpoint and sends it through FileUploader.
 * A CallbackDispatcher wrapping this listener receives the reply. The endpoint URL goes in the
 * same map under the url key, built from the server_ip string resource.
 */
package app.checkout2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.checkout3.FileUploader;
import app.callback.CallbackDispatcher;
import app.util3.AppHelper;
import co.zalnevex.R;
import id.costum.EditTextCurrency;

import java.util.HashMap;

public final class DropshipSubmitListener implements View.OnClickListener {

    public final EditText nameField;
    public final EditText phoneField;
    public final EditTextCurrency resellerField;
    public final LinearLayout resellerLayout;
    public final TransactionPageHandler handler;
    public final Dialog dialog;

    public DropshipSubmitListener(TransactionPageHandler transactionPageHandler, EditText editText, EditText editText2, EditTextCurrency editTextCurrency, LinearLayout linearLayout, Dialog dialog) {
        this.handler = transactionPageHandler;
        this.nameField = editText;
        this.phoneField = editText2;
        this.resellerField = editTextCurrency;
        this.resellerLayout = linearLayout;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Name is checked before phone, and the method returns at the first empty field, so only
        // one error shows at a time; text made only of spaces is not empty and passes.
        EditText editText = this.nameField;
        if (editText.getText().toString().isEmpty()) {
            editText.setError("Silahkan isi nama pengirim");
            editText.requestFocus();
            return;
        }
        EditText editText2 = this.phoneField;
        if (editText2.getText().toString().isEmpty()) {
            editText2.setError("Silahkan isi nomor telepon/whatsapp anda");
            editText2.requestFocus();
            return;
        }
        HashMap hashMap = new HashMap();
        TransactionPageHandler transactionPageHandler = this.handler;
        hashMap.put("url", transactionPageHandler.activity3.getString(R.string.server_ip) + "transaksi/kostum_transaksi/isi_dropship.php");
        hashMap.put("nama_pengirim", editText.getText().toString());
        hashMap.put("nomor_pengirim", editText2.getText().toString());
        // The reseller amount is sent only when the is_reseller setting is true and the field's
        // clean integer value is above zero, so an amount of 0 is left out of the request.
        if (transactionPageHandler.activity3.getSharedPreferences("settings", 0).getBoolean("is_reseller", false)) {
            EditTextCurrency editTextCurrency = this.resellerField;
            if (editTextCurrency.getCleanIntValue() > 0) {
                this.resellerLayout.setVisibility(0);
                hashMap.put("reseller", editTextCurrency.getCleanIntValueString());
            }
        }
        if (transactionPageHandler.activity3.getIdBarang() != null) {
            hashMap.put("id_barang", transactionPageHandler.activity3.getIdBarang());
        }
        // The progress dialog is shown before the request is handed off.
        AppHelper.showProgressDialog(transactionPageHandler.activity3, "", "Menyimpan data...", false);
        new FileUploader(transactionPageHandler.activity3, hashMap, 1, new CallbackDispatcher(20, this));
    }
}
