/*
 * Intercepts links clicked inside the checkout WebView. Using the first path segment of each URL,
 * it opens a native dialog, launches another screen or sends a request to the server; any segment
 * it does not recognise goes to DeepLinkWebViewClient. Every method works through activity3, which
 * the constructor does not set, so it must be assigned before a page loads. Starting a transaction
 * runs in steps: a postpaid checkout shows a checking dialog whose show listener fires the
 * inquiry, a checkout that needs a PIN shows a PIN screen that calls back onSuccess, and then a
 * bulk or regular start request is sent.
 */
package app.checkout2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.checkout3.FileUploader;
import app.auth.MultiDispatcher;
import app.callback.CallbackDispatcher;
import app.deeplink.DeepLinkWebViewClient;
import app.handlers.ActionClickListener;
import app.handlers.ActionClickListener2;
import app.handlers.ViewClickHandler;
import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import app.pin.PinSuccessCallback;
import app.util3.AppHelper;
import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.R;

import id.costum.EditTextCurrency;

import toast.ToastUtils;

import java.util.HashMap;

public final class TransactionPageHandler extends DeepLinkWebViewClient implements PinSuccessCallback {
    public KostumHalamanTransaksi activity3;
    /**
     * Each call to showProgressDialog replaces these three, so they point at the latest checking
     * dialog and its views.
     */
    public Dialog dialog;
    public ProgressBar progressBar3;
    public TextView statusText;
    public CountDownTimer timer;

    public TransactionPageHandler(Activity activity) {
        super(activity);
    }

    /**
     * Sends the postpaid inquiry for the current item; id_barang and amount_topup are added only
     * when the activity holds them, and the reply goes to a MultiDispatcher wrapping the given
     * handler. Being static, it takes the handler as an argument, which is how InquiryShowListener
     * calls it.
     */
    public static void requestPostpaidInquiry(TransactionPageHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        KostumHalamanTransaksi activity = handler.activity3;
        params.put("url", activity.getString(R.string.server_ip) + "transaksi/kostum_transaksi/inquery_pasca_kostum.php");
        if (activity.getIdBarang() != null) params.put("id_barang", activity.getIdBarang());
        if (activity.nominal != null) params.put("amount_topup", activity.nominal);
        new FileUploader(activity, params, 7, new MultiDispatcher(19, handler));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // After each page finishes loading, the action bar shows that page's own title.
        this.activity3.getSupportActionBar().setTitle(view.getTitle());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. That happens for every
        // path handled here, and also for a URL with only a scheme and host, which has no path
        // segments and is dropped without any action. An unknown first segment, or any exception
        // thrown while handling a known one, passes the URL to the superclass instead.
        Uri uri = Uri.parse(url);
        try {
            if (uri.getPathSegments().isEmpty()) {
                return true;
            }
            if (uri.getPathSegments().get(0).equals("input_voucher")) {
                KostumHalamanTransaksi activity = this.activity3;
                // A voucher is refused when the screen was opened with a list_bulk extra; a
                // warning toast appears and no dialog opens.
                if (activity.getIntent().hasExtra("list_bulk")) {
                    ToastUtils.warning(1, activity, "Voucher tidak bisa digunakan di transaksi massal").show();
                    return true;
                }
                // The voucher dialog gets a transparent window background. Its ask button passes
                // the code field and the dialog to an ActionClickListener2 built with this
                // handler.
                Dialog dialog = new Dialog(activity);
                dialog.getWindow().requestFeature(1);
                View inflate = activity.getLayoutInflater().inflate(R.layout.fragment_kostum_voucher, null);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((Button) inflate.findViewById(R.id.kostum_voucher_tanya_button)).setOnClickListener(new ActionClickListener2(this, (EditText) inflate.findViewById(R.id.kostum_voucher_tukar_field), dialog, 4));
                dialog.show();
            } else if (uri.getPathSegments().get(0).equals("ganti_alamat")) {
                KostumHalamanTransaksi activity2 = this.activity3;
                // The address list opens with dari set to konfirmasi, and its result comes back to
                // the activity under request code 400.
                Intent it = new Intent(activity2, AlamatSaya.class);
                it.putExtra("dari", "konfirmasi");
                activity2.startActivityForResult(it, 400);
            } else if (uri.getPathSegments().get(0).equals("ganti_ongkir") && uri.getQueryParameter("id_keranjang") != null) {
                // Only an id_keranjang made of digits opens the shipping dialog: 12 does, while
                // 12a does nothing, yet the URL is still consumed. The dialog receives the
                // shipping JSON for that origin, the origin id and, when known, id_barang.
                String idKeranjang2 = uri.getQueryParameter("id_keranjang");
                if (idKeranjang2 != null && TextUtils.isDigitsOnly(idKeranjang2)) {
                    ShippingMethodDialog sf = new ShippingMethodDialog();
                    Bundle data = new Bundle();
                    data.putString("json_ongkir", this.activity3.getOngkirJsonForOrigin(idKeranjang2));
                    if (this.activity3.getIdBarang() != null) {
                        data.putString("id_barang", this.activity3.getIdBarang());
                    }
                    data.putString("id_origin", idKeranjang2);
                    sf.setArguments(data);
                    sf.show(this.activity3.getSupportFragmentManager(), "pilih_ongkir");
                    sf.callback = new CallbackDispatcher(19, this);
                }
            } else if (uri.getPathSegments().get(0).equals("ganti_metode_bayar")) {
                PaymentMethodDialog sf2 = new PaymentMethodDialog();
                Bundle data2 = new Bundle();
                // When no payment methods JSON is stored, only an info toast appears. Otherwise
                // the dialog is shown under the same pilih_ongkir tag as the shipping dialog and
                // reports back through a TransactionResponseHandler of kind 1.
                if (this.activity3.getPaymentMethodsJson() == null) {
                    ToastUtils.info(this.activity3, "Tidak ada metode yang terpilih", 1).show();
                } else {
                    data2.putString("json_metode_bayar", this.activity3.getPaymentMethodsJson());
                    if (this.activity3.getIdBarang() != null) {
                        data2.putString("id_barang", this.activity3.getIdBarang());
                    }
                    sf2.setArguments(data2);
                    sf2.show(this.activity3.getSupportFragmentManager(), "pilih_ongkir");
                    sf2.callback = new TransactionResponseHandler(this, 1);
                }
            } else if (uri.getPathSegments().get(0).equals("isi_dropship")) {
                Dialog dialog2 = new Dialog(this.activity3);
                dialog2.getWindow().requestFeature(1);
                View inflate2 = this.activity3.getLayoutInflater().inflate(R.layout.dropship_form, null);
                dialog2.setContentView(inflate2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                EditText namaPengirim = (EditText) inflate2.findViewById(R.id.dropship_nama_pengirim);
                EditText phone = (EditText) inflate2.findViewById(R.id.dropship_nomor_pengirim);
                EditTextCurrency editTextCurrency = (EditTextCurrency) inflate2.findViewById(R.id.dropship_jumlah_reseller);
                Button isi = (Button) inflate2.findViewById(R.id.dropship_isi_btn);
                Button nanti = (Button) inflate2.findViewById(R.id.dropship_nanti_btn);
                LinearLayout resellerLayout = (LinearLayout) inflate2.findViewById(R.id.dropship_reseller_layout);
                Button batal = (Button) inflate2.findViewById(R.id.dropship_batal_btn);
                // The reseller amount row is shown only when the is_reseller setting is true. The
                // cancel button only dismisses the dialog, the later button goes to
                // ActionClickListener with kind 22, and the fill button validates and submits
                // through DropshipSubmitListener.
                if (this.activity3.getSharedPreferences("settings", 0).getBoolean("is_reseller", false)) {
                    resellerLayout.setVisibility(0);
                }
                batal.setOnClickListener(new DismissClickListener(dialog2, 0));
                nanti.setOnClickListener(new ActionClickListener(this, 22, dialog2));
                isi.setOnClickListener(new DropshipSubmitListener(this, namaPengirim, phone, editTextCurrency, resellerLayout, dialog2));
                dialog2.show();
            } else if (uri.getPathSegments().get(0).equals("start_transaksi")) {
                // A postpaid checkout stops here: the checking dialog opens and its show listener
                // sends the inquiry, so this link makes no start request.
                if (this.activity3.getCheckoutFlag("is_pascabayar")) {
                    showProgressDialog();
                    return true;
                }
                // When a PIN is needed, the token_trans value read from checkoutJson decides the
                // path. A non-null token shows a PIN screen and returns, leaving onSuccess to
                // start the transaction. A missing token, or a read that throws, falls through and
                // starts the transaction directly.
                if (this.activity3.getCheckoutFlag("butuh_pin")) {
                    String token = null;
                    try {
                        token = (this.activity3.checkoutJson == null || !this.activity3.checkoutJson.has("token_trans")) ? null : this.activity3.checkoutJson.optString("token_trans", null);
                    } catch (Exception ignored) {
                    }
                    if (token != null) {
                        FragmentManager manager = this.activity3.getSupportFragmentManager();
                        String token2 = null;
                        try {
                            token2 = (this.activity3.checkoutJson == null || !this.activity3.checkoutJson.has("token_trans")) ? null : this.activity3.checkoutJson.optString("token_trans", null);
                        } catch (Exception ignored) {
                        }
                        // The override_input_pin setting picks PinFragment over PinDialogFragment;
                        // either one gets the same mode, the token, and this handler as its
                        // callback.
                        if (this.activity3.getSharedPreferences("settings", 0).getBoolean("override_input_pin", false)) {
                            PinFragment pin = new PinFragment();
                            if (token2 == null) {
                                pin.pinMode = 3;
                            } else {
                                pin.pinMode = 3;
                                pin.transactionToken = token2;
                            }
                            pin.pinCallback = this;
                            pin.show(manager, "pin");
                        } else {
                            PinDialogFragment pin2 = new PinDialogFragment();
                            if (token2 == null) {
                                pin2.mode = 3;
                            } else {
                                PinDialogFragment pinDialogFragment = pin2;
                                pinDialogFragment.mode = 3;
                                pinDialogFragment.token = token2;
                            }
                            pin2.callback = this;
                            pin2.show(manager, "pin");
                        }
                        return true;
                    }
                }
                // Reached only when no PIN screen was shown; the is_bulk_transaction flag picks
                // the bulk or the regular start request.
                if (this.activity3.getCheckoutFlag("is_bulk_transaction")) {
                    startBulkTransaction();
                } else {
                    startRegularTransaction();
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        } catch (Exception e) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Called by the PIN screen this handler was registered with, and makes the same bulk or
     * regular choice as the link handler.
     */
    @Override
    public final void onSuccess() {
        if (this.activity3.getCheckoutFlag("is_bulk_transaction")) {
            startBulkTransaction();
        } else {
            startRegularTransaction();
        }
    }

    /**
     * Builds a checking dialog that cannot be cancelled and stores it, its progress bar and its
     * status text in the fields above. The show listener is attached before show(), so the
     * postpaid inquiry starts when the dialog first appears; the check button goes to
     * ViewClickHandler with kind 13.
     */
    public final void showProgressDialog() {
        KostumHalamanTransaksi activity = this.activity3;
        Dialog dialog = new Dialog(activity);
        this.dialog = dialog;
        dialog.setCancelable(false);
        this.dialog.getWindow().requestFeature(1);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_checking, null);
        this.progressBar3 = (ProgressBar) inflate.findViewById(R.id.checking_pb);
        this.statusText = (TextView) inflate.findViewById(R.id.checking_status);
        ((Button) inflate.findViewById(R.id.checking_btn)).setOnClickListener(new ViewClickHandler(13, this));
        this.dialog.setOnShowListener(new InquiryShowListener(this));
        this.dialog.setContentView(inflate);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.show();
    }

    public final void startBulkTransaction() {
        // When the activity has no id_barang, nothing happens at all, not even a progress dialog.
        // Otherwise the item is posted to the bulk endpoint and the reply goes to a
        // TransactionResponseHandler of kind 2.
        KostumHalamanTransaksi activity = this.activity3;
        if (activity.getIdBarang() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", activity.getString(R.string.server_ip) + "transaksi/bulk/kostum_html.php");
            params.put("id_barang", activity.getIdBarang());
            AppHelper.showProgressDialog(activity, "Silahkan Tunggu", "Membuat Transaksi...", false);
            new FileUploader(activity, params, 1, new TransactionResponseHandler(this, 2));
        }
    }

    public final void startRegularTransaction() {
        // Posts the balance name from AppHelper, a cek_ulang flag and, when present, id_barang to
        // the start endpoint; the reply goes to a TransactionResponseHandler of kind 0. Unlike the
        // bulk start, this creates the request before it shows the progress dialog.
        HashMap<String, String> params = new HashMap<>();
        KostumHalamanTransaksi activity = this.activity3;
        params.put("url", activity.getString(R.string.server_ip) + "transaksi/kostum_transaksi/start_transaksi.php");
        if (activity.getIdBarang() != null) params.put("id_barang", activity.getIdBarang());
        params.put("nama_saldo", AppHelper.getSaldoName(activity));
        params.put("cek_ulang", "cek_ulang");
        new FileUploader(activity, params, 1, new TransactionResponseHandler(this, 0));
        AppHelper.showProgressDialog(activity, "Silahkan Tunggu", "Membuat Transaksi...", false);
    }
}
