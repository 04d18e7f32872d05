/*
 * Hosts the top-up web page and sends a request to the override_topup endpoint as soon as it is
 * created. Responses arrive in onResult and are split by tag. Tag 1 is parsed as JSON, and a
 * confirmation sheet opens when the status is amount_to_low. Tag 2 shows a cancellation toast and
 * closes the screen when the status is ok. The info menu item and showCancelDialog both build
 * alert dialogs from a configurable text with a built-in fallback, and each hands its positive
 * button to a TopUpDialogListener with a different mode number.
 */
package co.zalnevex.AKUN.OVERRIDE;

import app.webpayment.WebViewActivity;
import app.webpayment.TopUpDialogListener;

import app.core2.AlertDialogBuilder;

import app.util2.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import co.zalnevex.R;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.checkout3.TopUpConfirmationFragment;
import app.checkout3.FileUploader;

import app.util3.AppHelper;

import app.core2.AlertParams;

import toast.ToastUtils;

public class OverrideTopUpActivity extends WebViewActivity {
   
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        HashMap params = new HashMap<>();
        // The endpoint is the api_url string resource plus a relative path, and the activity is
        // passed as both the context and the second listener argument.
        params.put("url", getString(R.string.api_url) + "akun/saldo/override_topup.php");
        new FileUploader(OverrideTopUpActivity.this, params, OverrideTopUpActivity.this);
    }

    @Override
    public final void onResult(int tag, String result) {
        // The base handling runs first for every tag, before either branch here.
        super.onResult(tag, result);
        if (tag == 1) {
            try {
                // This cheap brace check skips non-JSON bodies without throwing. A JSON array
                // passes it but then fails the JSONObject test and is ignored, and a null result
                // throws inside the try and goes to reportError.
                if ((result.startsWith("{") && result.endsWith("}")) || (result.startsWith("[") && result.endsWith("]"))) {
                    if (new JSONTokener(result).nextValue() instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only the exact status amount_to_low triggers the sheet; any other status
                        // does nothing.
                        if (jsonObject.has("status") && jsonObject.optString("status").equals("amount_to_low")) {
                            new TopUpConfirmationFragment();
                            TopUpConfirmationFragment.show4(getSupportFragmentManager(), "Topup " + AppHelper.getSaldoName(this));
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.reportError(this, e, null);
            }
        } else if (tag == 2) {
            // When the status is not ok, nothing happens and the screen stays open.
            if (AppHelper.isStatusOk(result)) {
                ToastUtils.create(1, this, "Topup telah dibatalkan").show();
                finish();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_info, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String captionText = AppUtils.getTeksIconValue(this, "txt_16");
        // TextUtils.isEmpty already treats null as empty, so the fallback text is used for a
        // missing key as well as a blank one.
        if (captionText == null || TextUtils.isEmpty(captionText)) {
            captionText = "Jika anda membatalkan topup ini, jangan lakukan pembayaran pada nomor virtual account atau QRIS yang anda dapatkan dari halaman ini lagi.\n\nSegala pembayaran yang anda lakukan pada topup yang sudah dibatalkan akan menyebabkan saldo tidak dapat masuk secara otomatis.";
        }

        // Only menu_info opens the warning; every other item goes straight to the superclass.
        if (id == R.id.menu_info) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
            AlertParams params = (AlertParams) builder.params;
            params.message = captionText;
            // Mode 0 goes to the listener here, while the cancel dialog uses mode 1.
            builder.setPositiveButton("Oke, Mengerti", new TopUpDialogListener(this, 0));
            params.title = "! PERHATIAN !";
            builder.setNegativeButton("Kembali", null);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showCancelDialog() {
        String captionText = AppUtils.getTeksIconValue(this, "txt_17");
        if (captionText == null || TextUtils.isEmpty(captionText)) {
            captionText = "Pastikan anda belum melakukan transaksi atau pembayaran apapun pada sesi topup ini.\n\nApakah anda yakin ingin membatalkan topup ini?";
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
        AlertParams params = (AlertParams) builder.params;
        params.message = captionText;
        TopUpDialogListener dialogListener = new TopUpDialogListener(this, 1);
        builder.setPositiveButton("Batalkan TopUp", dialogListener);
        params.title = "! Konfirmasi Pembatalan !";
        builder.setNegativeButton("Kembali", null);
        // Unlike the info dialog, this one is marked not cancelable, so it is left through its two
        // buttons.
        params.cancelable = false;
        builder.show();
    }
}
