/*
 * Turns the server's reply to a transaction request into the next screen. The kind fixed at
 * construction picks how the reply is read. Kind 0 reads a regular start reply and routes by its
 * page type. Any other kind, such as 1 from the payment method dialog or 2 from the bulk start,
 * takes the path that needs a uuid. On each route that opens a new screen, the checkout activity
 * is finished right after the start.
 */
package app.checkout2;

import android.content.Intent;
import android.os.Bundle;

import app.checkout3.ResultCallback;
import app.util3.AppHelper;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class TransactionResponseHandler implements ResultCallback {
    public final int kind;
    public final TransactionPageHandler handler;

    public TransactionResponseHandler(TransactionPageHandler transactionPageHandler, int i) {
        this.kind = i;
        this.handler = transactionPageHandler;
    }

    @Override // app.checkout3.ResultCallback
    public final void onCancel() {
        // No kind has a case, so a cancel does nothing here.
        switch (this.kind) {
        }
    }

    @Override // app.checkout3.ResultCallback
    public final void onResult(int status, String responseBody) {
        switch (this.kind) {
            case 0:
                try {
                    // A body that is not JSON throws, and the catch below shows an error with the
                    // page left open.
                    JSONObject json = new JSONObject(responseBody);
                    // A missing status matches none of the three checks below, so the page stays
                    // open with no message, as it does for any other status.
                    boolean success = json.optString("status").equals("ok");
                    TransactionPageHandler transactionPageHandler = this.handler;
                    if (success) {
                        Bundle mkData = new Bundle();
                        mkData.putString("nomor_pembayaran", json.optString("nomor_pembayaran"));
                        mkData.putString("dari", "konfirmasi");
                        // The transaction date is the device's local time when the reply arrives,
                        // in yyyy-MM-dd HH:mm:ss form, not a value taken from the server.
                        mkData.putString("tanggal_transaksi", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        mkData.putString("catatan", json.optString("catatan"));
                        mkData.putString("total_bayar", json.optString("total_bayar"));
                        Intent it;
                        // tipe_halaman picks the result page. cod_manual opens the cod page marked
                        // manual, saldo names the balance as the method, and rekening shows
                        // nama_rekening. override opens OverrideTransaksi without the bundle, and
                        // any other value falls back to the rekening page with - as the method.
                        if (json.optString("tipe_halaman").equals("cod_manual")) {
                            mkData.putString("tipe_halaman", "data_html_saldo");
                            mkData.putString("metode", "Cash On Delivery (COD)");
                            it = AppHelper.getTransactionResultIntent(transactionPageHandler.activity3, "cod", mkData);
                            it.putExtra("tipe_cod", "manual");
                        } else if (json.optString("tipe_halaman").equals("saldo")) {
                            mkData.putString("tipe_halaman", "data_html_saldo");
                            mkData.putString("metode", AppHelper.getSaldoName(transactionPageHandler.activity3));
                            it = AppHelper.getTransactionResultIntent(transactionPageHandler.activity3, "saldo", mkData);
                        } else if (json.optString("tipe_halaman").equals("rekening")) {
                            mkData.putString("tipe_halaman", "data_html_rek");
                            mkData.putString("metode", json.optString("nama_rekening"));
                            it = AppHelper.getTransactionResultIntent(transactionPageHandler.activity3, "rekening", mkData);
                        } else if (json.optString("tipe_halaman").equals("override")) {
                            it = new Intent(transactionPageHandler.activity3, OverrideTransaksi.class);
                        } else {
                            mkData.putString("tipe_halaman", "data_html_rek");
                            mkData.putString("metode", "-");
                            it = AppHelper.getTransactionResultIntent(transactionPageHandler.activity3, "rekening", mkData);
                        }
                        // These two extras are set on every route, including override, which gets
                        // no other data.
                        it.putExtra("nomor_pembayaran", json.optString("nomor_pembayaran"));
                        it.putExtra("dari", "konfirmasi");
                        transactionPageHandler.activity3.startActivity(it);
                        transactionPageHandler.activity3.finish();
                    } else if (json.optString("status").equals("error_process")) {
                        ToastUtils.error(1, transactionPageHandler.activity3, "Terdapat kendala dalam memproses pesanan anda, silahkan kontak admin untuk pengecekan lebih lanjut.").show();
                        transactionPageHandler.activity3.finish();
                    } else if (json.optString("status").equals("wrong_value")) {
                        ToastUtils.info(transactionPageHandler.activity3, "Total pesanan anda mengalami perubahan, silahkan lakukan pemesanan ulang", 1).show();
                        transactionPageHandler.activity3.finish();
                    }
                    break;
                } catch (Exception e) {
                    // A body that is not JSON lands here, and so does any exception thrown while
                    // building or launching the intent.
                    AppHelper.dismissProgressDialog();
                    ToastUtils.error(1, this.handler.activity3, "Terjadi kesalahan saat memproses pesanan anda, silahkan coba lagi.").show();
                    break;
                }
            // The bulk result page opens only when status is ok and a uuid key is present.
            // Otherwise nothing happens, unless the body cannot be read, which shows an error.
            default:
                TransactionPageHandler transactionPageHandler2 = this.handler;
                try {
                    JSONObject json2 = new JSONObject(responseBody);
                    if (!json2.optString("status").equals("ok") || !json2.has("uuid")) {
                        break;
                    } else {
                        // The uuid from the reply is passed on together with a new extra, and the
                        // checkout screen then closes.
                        Intent it2 = new Intent(transactionPageHandler2.activity3, BulkTransaksiActivity.class);
                        it2.putExtra("uuid", json2.optString("uuid"));
                        it2.putExtra("new", "new");
                        transactionPageHandler2.activity3.startActivity(it2);
                        transactionPageHandler2.activity3.finish();
                        break;
                    }
                } catch (Exception e2) {
                    AppHelper.dismissProgressDialog();
                    ToastUtils.error(1, transactionPageHandler2.activity3, "Terjadi kesalahan saat memproses pesanan anda, silahkan coba lagi.").show();
                    break;
                }
        }
    }
}
