/*
 * Renders a payment page in a WebView from an HTML template cached in DatabaseHelper under the
 * page type from the "data" bundle. Placeholders are filled from bundle values and the selected
 * bank account. Replies come through onResult by code: 1 is a version check that, when the server
 * version differs from the stored one, triggers request 2. Request 2 stores both templates and
 * loads the current one. Request 3 fetches payment data for the "data_html_rek" page, sets the
 * bundle fields and selectedRekening, then renders. A reply to the notification request 4 matches
 * no branch and is ignored.
 */
package co.zalnevex.KONFIRMASI;

import model.PaymentItem;

import app.checkout.SelectionDialog;

import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util3.AppHelper;

import co.zalnevex.DatabaseHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;

import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.checkout3.FileUploader;

import app.callback.CallbackDispatcher;

public class KostumTransaksiDibuat extends BaseActivity implements ResultCallback {
    public WebView webView;
    public Bundle bundle;
    public ProgressBar prog;
    public DeepLinkWebViewClient webClient;
    /**
     * Filled only by the request 3 reply; showPaymentDialog hands this list to the dialog.
     */
    public ArrayList<PaymentItem> rekening_arr;
    public DatabaseHelper dataDB;
    public PaymentItem selectedRekening;
    /**
     * Server template version remembered between the version reply and the HTML reply, so the
     * saved templates carry it.
     */
    public Integer versi_html = 0;

    /**
     * Depends on rekening_arr, which is set by the request 3 reply.
     */
    public final void showPaymentDialog() {
        SelectionDialog dialog = new SelectionDialog(this, bundle.getString("nomor_pembayaran"),new CallbackDispatcher(16,this));
        dialog.items = rekening_arr;
        dialog.populateItems();
        dialog.show();
    }

    @Override
    public final void onResult(int requestCode, String response) {
        if (requestCode == 1) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.optString("status").equals("ok")) {
                    if (jObj.has("versi_html")) {
                        // Example: stored version 3 and server version 4 differ, so versi_html
                        // becomes 4 and the templates are fetched; on the next launch both are 4
                        // and nothing is fetched.
                        if (jObj.optInt("versi_html") != dataDB.getVersion(bundle.getString("tipe_halaman"))) {
                            versi_html = jObj.optInt("versi_html");
                            requestHtml();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.optString("status").equals("ok")) {
                    if (dataDB != null) {
                        String html_saldo = "";
                        String html_rek = "";

                        // optString returns the text "null" for a JSON null, so that case stores
                        // an empty template instead.
                        if (!jObj.optString("data_html_saldo").equals("null")) {
                            html_saldo = AppHelper.replacePlaceholders(KostumTransaksiDibuat.this,jObj.optString("data_html_saldo"));
                        }
                        // Saved even when empty, so the new version number is recorded for both
                        // page types.
                        dataDB.saveHtml(html_saldo, "data_html_saldo", versi_html, 0);

                        if (!jObj.optString("data_html_rek").equals("null")) {
                            html_rek = AppHelper.replacePlaceholders(KostumTransaksiDibuat.this,jObj.optString("data_html_rek"));
                        }
                        dataDB.saveHtml(html_rek, "data_html_rek", versi_html, 0);

                        //load html
                        GetDomainName domainName = new GetDomainName(this);
                        // Renders the current page type straight from the reply, not from the
                        // database, with both placeholder passes applied.
                        webView.loadDataWithBaseURL(domainName.getSiteUrl(), fillPlaceholders(AppHelper.replacePlaceholders(KostumTransaksiDibuat.this,jObj.optString(bundle.getString("tipe_halaman")))), "text/html", "UTF-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 3) {
            try {
                JSONObject jObj = new JSONObject(response);
                // A missing "rekening" array throws, which lands in the catch and still renders
                // the cached page.
                JSONArray categories = jObj.getJSONArray("rekening");
                rekening_arr = new ArrayList<>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject catObj = categories.getJSONObject(i);
                    PaymentItem rek = new PaymentItem(catObj.optString("id_rekening"), catObj.optString("nama_bank"),
                            catObj.optString("atas_nama"), catObj.optString("nomor_rekening"),
                            catObj.optString("logo"), catObj.optString("gambar_qris"));
                    rekening_arr.add(rek);
                }
                bundle.putString("tanggal_transaksi", jObj.optString("tanggal_buat"));
                bundle.putString("total_bayar", AppHelper.formatRupiah(jObj.optString("total_transkasi")));
                bundle.putString("catatan", jObj.optString("catatan"));
                // There is no break, so if several accounts share the bank name, the last one
                // wins.
                for (PaymentItem rek : rekening_arr) {
                    if (jObj.optString("bank_penerima").equals(rek.namaBank)) {
                        selectedRekening = rek;
                    }
                }

                // Without a matching account, "metode" stays unset and fillPlaceholders uses ""
                // for it.
                if (selectedRekening != null) {

                    bundle.putString("metode", selectedRekening.namaBank);
                }

                // Renders only after the bundle and account are set, so the placeholders get real
                // values.
                loadHtml();
            } catch (Exception e) {
                e.printStackTrace();
                // The page is still shown on failure, with the placeholders that lack data filled
                // with "".
                loadHtml();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        InsetsScrimDrawable.applyInsetsActivity(KostumTransaksiDibuat.this);

        // Permits disk reads on the main thread, where loadHtml reads the template database.
        StrictMode.allowThreadDiskReads();
        // Returns early so nothing below runs without a bundle.
        if (getIntent() == null || getIntent().getBundleExtra("data") == null) {
            finish();
            return;
        }
        bundle = getIntent().getBundleExtra("data");
        webView = findViewById(R.id.webView);
        prog = findViewById(R.id.prog);
        webClient = new DeepLinkWebViewClient(this);
        webClient.attachViews(prog,webView);
        webView.setWebViewClient(webClient);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(false);
        dataDB = new DatabaseHelper(this);
        webView.setWebChromeClient(new ChromeClient(KostumTransaksiDibuat.this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        // Other page types render at once from the cache; the account page waits for request 3, as
        // its placeholders need selectedRekening.
        if (!bundle.getString("tipe_halaman").equals("data_html_rek")) {
            loadHtml();
        } else {
            HashMap<String, String> data = new HashMap<>();
            data.put("url", getString(R.string.server) + "riwayat_transaksi/get_data_pembayaran.php");
            data.put("nomor_pembayaran", bundle.getString("nomor_pembayaran"));
            new FileUploader(KostumTransaksiDibuat.this, data, 3, KostumTransaksiDibuat.this);
            AppHelper.showLoading(KostumTransaksiDibuat.this);
        }

        // The version check is sent for every page type, after any immediate render.
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.server) + "riwayat_transaksi/kostum_transaksi_dibuat.php");
        data.put("request", "versi");
        new FileUploader(KostumTransaksiDibuat.this, data, 1, KostumTransaksiDibuat.this);

        // The notification request is sent only for the balance page opened from the confirmation
        // flow.
        if (bundle.getString("tipe_halaman").equals("data_html_saldo")) {
            if (getIntent().getStringExtra("dari") != null && getIntent().getStringExtra("dari").equals("konfirmasi")) {
                data = new HashMap<>();
                data.put("url", getString(R.string.server) + "riwayat_transaksi/send_notif_transaksi.php");
                data.put("nomor_pembayaran", bundle.getString("nomor_pembayaran"));
                new FileUploader(KostumTransaksiDibuat.this, data, 4, KostumTransaksiDibuat.this);
            }
        }
    }

    public final String fillPlaceholders(String html) {
        // Every value is HTML-encoded before insertion; missing bundle keys become "", except
        // nomor_pembayaran, which has no default.
        html = html.replace("{{nomor_pembayaran}}", TextUtils.htmlEncode(bundle.getString("nomor_pembayaran")))
                .replace("{{tanggal_transaksi}}", TextUtils.htmlEncode(bundle.getString("tanggal_transaksi","")))
                .replace("{{catatan}}", TextUtils.htmlEncode(bundle.getString("catatan","")))
                .replace("{{metode_pembayaran}}", TextUtils.htmlEncode(bundle.getString("metode","")))
                .replace("{{total_bayar}}", TextUtils.htmlEncode(bundle.getString("total_bayar","")));
        // With no selected account, the account placeholders stay in the page as literal text.
        if(selectedRekening != null){
            // An account whose image field is an https address counts as QRIS; a value such as
            // "null" counts as a plain account.
            String tipeRekening = URLUtil.isHttpsUrl(selectedRekening.gambar)?"qris":"rekening";
            html = html.replace("{{tipe_rekening}}",tipeRekening);
            if(tipeRekening.equals("qris")){
                // For QRIS, the number placeholder receives the image address instead of an
                // account number.
                html = html.replace("{{nomor_rekening}}",TextUtils.htmlEncode(selectedRekening.gambar));
            }else{
                html = html.replace("{{nomor_rekening}}",TextUtils.htmlEncode(selectedRekening.nomor));
            }
            html = html.replace("{{atas_nama}}", TextUtils.htmlEncode(selectedRekening.atasNama))
                    .replace("{{nama_bank}}", TextUtils.htmlEncode(selectedRekening.namaBank))
                    .replace("{{icon_bank}}", TextUtils.htmlEncode(selectedRekening.logo));
        }
        return html;
    }

    public final void requestHtml() {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.server) + "riwayat_transaksi/kostum_transaksi_dibuat.php");
        data.put("request", "html");
        // The reply comes back to the request 2 branch of onResult.
        new FileUploader(KostumTransaksiDibuat.this, data, 2, KostumTransaksiDibuat.this);
    }

    public final void loadHtml() {
        String html = dataDB.getHtml(bundle.getString("tipe_halaman"));
        // Without a cached template nothing is loaded; the version check may later fetch one and
        // render it.
        if (html != null) {
            GetDomainName domainName = new GetDomainName(this);
            webView.loadDataWithBaseURL(domainName.getSiteUrl(), fillPlaceholders(html), "text/html", "UTF-8", null);
        }
    }

    /**
     * Cancelled requests need no handling here.
     */
    @Override
    public final void onCancel() {

    }
}
