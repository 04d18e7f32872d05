/*
 * Shows one custom transaction's details in a WebView by filling a server-supplied HTML template
 * with values from the transaction JSON. onCreate starts the detail request (code 1), and pulling
 * to refresh repeats it. onResult compares the template version the server reports with the cached
 * one. If they differ it requests the new template (code 2), stores it and renders; otherwise it
 * renders the cached copy. renderHtml fills placeholders, may open DetailTransaksi for multi-item
 * orders, and may trigger an automatic cancel request (code 4) through getAutoCancelSeconds. The
 * detailJson, paymentNumber and overridePayment fields carry state between these steps.
 */
package co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI;

import app.handlers.ActionClickListener;
import app.handlers.DialogClickHandler;

import app.core2.AlertDialogBuilder;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util3.AppHelper;

import views.ViewUtils;

import toast.ToastUtils;

import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import f.c_2;
import base.BaseActivity;

import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.DatabaseHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class KostumDetailTransaksi extends BaseActivity implements ResultCallback {
    public WebView webView;
    public ProgressBar progressBar;
    public DeepLinkWebViewClient webViewClient;
    public DatabaseHelper databaseHelper;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parsed response of the code 1 request; renderHtml returns at once while it is null, so a
     * template can only render after a detail response has arrived.
     */
    public JSONObject detailJson;
    public String paymentNumber;
    /**
     * Set by renderHtml from the transaction JSON and read by openPaymentPage; it stays false
     * until a page has rendered.
     */
    public boolean overridePayment = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kostum_detail_transaksi);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        // Relaxes StrictMode's disk-read check for the current thread, where the database helper
        // is queried synchronously.
        StrictMode.allowThreadDiskReads();

        if (getIntent() == null || !getIntent().hasExtra("nomor_pembayaran")) {
            finish();
        }
        // Every request and the payment intents send this value, so each server call identifies
        // the transaction by this payment number.
        paymentNumber = getIntent().getStringExtra("nomor_pembayaran");

        webView = findViewById(R.id.formWebView);
        progressBar = findViewById(R.id.progress_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        webViewClient = new DeepLinkWebViewClient(this);
        databaseHelper = new DatabaseHelper(this);

        // Progress bar and WebView are handed to the client before it is installed on the WebView
        // below.
        webViewClient.attachViews(progressBar, webView);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        fetchDetail();

        // A refresh reissues the same code 1 request; onResult stops the refresh indicator when
        // that response arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchDetail());
    }

    /**
     * Sends the payment number and the cached template version through FileUploader with request
     * code 1 and this activity as callback; the reply arrives in onResult, which uses the server's
     * versi_html to decide whether to reuse the cached template.
     */
    public final void fetchDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.api_base_url) + "riwayat_transaksi/kostum_transaksi/get_kostum_transaksi.php");
        params.put("nomor_pembayaran", paymentNumber);
        params.put("versi_html", String.valueOf(databaseHelper.getVersion("html_detail_transaksi")));

        new FileUploader(this, params, 1, this);
    }

    public final void showConfirmReceiptDialog() {
        // The dialog's positive action is handled by DialogClickHandler with code 19; the negative
        // button is given no listener.
        AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
        c_2 alertParams = builder.params;
        alertParams.e = "Konfirmasi terima barang";
        alertParams.g = "Apakah anda sudah menerima produk yang dikirim?";
        builder.setPositiveButton("Sudah, Konfirmasi Penerimaan", new DialogClickHandler(19, this));
        builder.setNegativeButton("Kembali", null);
        builder.show();
    }

    /**
     * Each JSON level is merged into the decoded template by replacing {{key}} markers in turn;
     * once a marker is replaced, later levels with the same key find nothing left to replace, so
     * the order of the loops decides which value wins.
     */
    public final void renderHtml(String base64Html) {
        try {
            if (detailJson == null) {
                return;
            }

            GetDomainName domainName = new GetDomainName(this);
            byte[] decodedBytes = Base64.decode(base64Html, Base64.DEFAULT);
            String htmlContent = new String(decodedBytes, "UTF-8");

            JSONObject transactionData = detailJson.optJSONObject("json_detail_transaksi");
            // optJSONObject returns null when the key is missing, and the call on it then throws;
            // the outer catch swallows that, and nothing is loaded.
            overridePayment = transactionData.optBoolean("override_payment_transaksi", false);

            // auto_batal_dalam_detik
            if (transactionData.has("auto_batal_dalam_detik") && transactionData.optString("status_bayar").equals("pending")) {
                Long second = getAutoCancelSeconds(
                        transactionData.optString("tanggal_buat"),
                        detailJson.optString("tgl_sekarang")
                );
                if (second != null) {
                    transactionData.put("auto_batal_dalam_detik", second);
                }
            }

            Iterator<String> transactionKeys = transactionData.keys();
            while (transactionKeys.hasNext()) {
                String key = transactionKeys.next();
                // Values are HTML-escaped before insertion; nested objects or arrays are inserted
                // as their escaped JSON text.
                String value = TextUtils.htmlEncode(transactionData.optString(key));
                htmlContent = htmlContent.replace("{{" + key + "}}", value);
            }

            // An order counts as multi-item when it has more than one transaction, or one
            // transaction with more than one product; for example, one transaction with three
            // products sets multi.
            boolean multi = false;
            if (transactionData.has("data_transaksi") && transactionData.optJSONArray("data_transaksi") != null) {
                if (transactionData.optJSONArray("data_transaksi").length() > 1) {
                    multi = true;
                } else {
                    JSONObject transObj = transactionData.optJSONArray("data_transaksi").optJSONObject(0);
                    if (transObj != null && transObj.has("data_produk") && transObj.optJSONArray("data_produk").length() > 1) {
                        multi = true;
                    }
                }
            }

            // Multi-item transactions open the standard detail screen unless the cached template supports them
            if (multi) {
                SQLiteDatabase db = databaseHelper.getReadableDatabase();
                // Reads the multi_transaksi flag stored with the cached template by saveHtml in
                // onResult code 2.
                Cursor cursor = db.rawQuery("SELECT multi_transaksi FROM list_html WHERE tipe='html_detail_transaksi'", null);
                Integer multiValue = null;

                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            multiValue = cursor.getInt(0);
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    cursor.close();
                }

                // Only a stored flag equal to 1 keeps the custom view; a missing row or any other
                // value opens the standard detail screen for the same payment number and finishes
                // this activity.
                if (multiValue == null || multiValue != 1) {
                    Intent redirectIntent = new Intent(this, DetailTransaksi.class);
                    redirectIntent.putExtra("nomor_pembayaran", paymentNumber);
                    startActivity(redirectIntent);
                    finish();
                }
            }

            // Single-item fields use prefixes: transaction fields fill {{origin_key}}, and product
            // fields fill plain {{key}} markers that transaction-level keys have not already
            // taken.
            if (!multi) {
                JSONArray transactionArray = transactionData.optJSONArray("data_transaksi");
                if (transactionArray != null && transactionArray.length() == 1) {
                    JSONObject transaction = transactionArray.optJSONObject(0);
                    Iterator<String> transKeys = transaction.keys();
                    while (transKeys.hasNext()) {
                        String key = transKeys.next();
                        String value = TextUtils.htmlEncode(transaction.optString(key));
                        htmlContent = htmlContent.replace("{{origin_" + key + "}}", value);
                    }

                    if (transaction.has("data_produk")) {
                        JSONArray productArray = transaction.optJSONArray("data_produk");
                        if (productArray != null && productArray.length() == 1) {
                            JSONObject product = productArray.optJSONObject(0);
                            Iterator<String> productKeys = product.keys();
                            while (productKeys.hasNext()) {
                                String key = productKeys.next();
                                String value = TextUtils.htmlEncode(product.optString(key));
                                htmlContent = htmlContent.replace("{{" + key + "}}", value);
                            }
                        }
                    }

                    boolean deliveryAddress = false;
                    boolean shippingAddress = false;

                    // A receiver address is used only when its status_alamat is "ok"; its fields
                    // fill {{destination_key}}.
                    if (transactionData.has("alamat_penerima") && transactionData.opt("alamat_penerima") != null) {
                        JSONObject receiverAddress = transactionData.optJSONObject("alamat_penerima");
                        if (receiverAddress != null && receiverAddress.optString("status_alamat").equals("ok")) {
                            Iterator<String> receiverKeys = receiverAddress.keys();
                            while (receiverKeys.hasNext()) {
                                String key = receiverKeys.next();
                                String value = TextUtils.htmlEncode(receiverAddress.optString(key));
                                htmlContent = htmlContent.replace("{{destination_" + key + "}}", value);
                            }
                            // Replacing {{tipe_alamat_destinasi}} here consumes every occurrence,
                            // so a later "delivery" replacement finds nothing and a valid receiver
                            // address wins over a delivery address.
                            htmlContent = htmlContent.replace("{{tipe_alamat_destinasi}}", "ekspedisi");
                            deliveryAddress = true;
                        }
                    }

                    if (transactionData.has("alamat_delivery") && transactionData.opt("alamat_delivery") != null) {
                        JSONObject sellerAddress = transactionData.optJSONObject("alamat_delivery");
                        if (sellerAddress != null) {
                            Iterator<String> sellerKeys = sellerAddress.keys();
                            while (sellerKeys.hasNext()) {
                                String key = sellerKeys.next();
                                String value = TextUtils.htmlEncode(sellerAddress.optString(key));
                                htmlContent = htmlContent.replace("{{delivery_" + key + "}}", value);
                            }
                            htmlContent = htmlContent.replace("{{tipe_alamat_destinasi}}", "delivery");
                            shippingAddress = true;
                        }
                    }

                    // Fallback when neither address replaced the marker; when one did, no
                    // occurrence remains and this changes nothing.
                    htmlContent = htmlContent.replace("{{tipe_alamat_destinasi}}", "ekspedisi");

                    String[] deliveryKeys;

                    // Destination markers that no address filled are shown as "-" instead of raw
                    // braces; only the listed keys are covered.
                    if (!deliveryAddress) {
                        deliveryKeys = new String[]{"nama_penerima", "nomor_telepon", "kecamatan", "kota", "provinsi", "kode_pos", "alamat_lengkap"};
                        for (String key : deliveryKeys) {
                            htmlContent = htmlContent.replace("{{destination_" + key + "}}", "-");
                        }
                    }

                    if (!shippingAddress) {
                        deliveryKeys = new String[]{"url_lokasi_delivery", "nomor_hp", "nama_penerima", "nama_jalan"};
                        for (String key : deliveryKeys) {
                            htmlContent = htmlContent.replace("{{delivery_" + key + "}}", "-");
                        }
                    }
                }
            }

            // Top-level response values are inserted without HTML escaping;
            // {{json_detail_transaksi}} receives the whole transaction JSON text, including any
            // updated countdown.
            Iterator<String> detailKeys = detailJson.keys();
            while (detailKeys.hasNext()) {
                String key = detailKeys.next();
                String value = "";
                if (key.equals("json_detail_transaksi")) {
                    value = detailJson.optString(key);
                    htmlContent = htmlContent.replace("{{" + key + "}}", value);
                } else {
                    value = detailJson.optString(key);
                    htmlContent = htmlContent.replace("{{" + key + "}}", value);
                }
            }

            // Remaining app-level placeholders are resolved by AppHelper, and the site URL is the
            // base URL, so relative links in the template resolve against it.
            webView.loadDataWithBaseURL(domainName.getSiteUrl(), AppHelper.replacePlaceholders(this, htmlContent), "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDialog() {
        Dialog dialog = new Dialog(this);
        // Feature id 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        dialog.getWindow().requestFeature(1);
        View dialogView = getLayoutInflater().inflate(R.layout.kostum_no_data_html, null);
        dialog.setContentView(dialogView);

        Button resetButton = (Button) ViewUtils.findViewInWindow(0, dialog.getWindow(), dialogView, R.id.reset);
        // The reset button is handled by ActionClickListener with code 28, which also receives the
        // dialog.
        resetButton.setOnClickListener(new ActionClickListener(this, 28, dialog));

        dialog.show();
    }

    /**
     * Overridden payments go to OverrideTransaksi. Others get the intent built by AppHelper for
     * the "rekening" page, with extras marking the origin as detail and the page type as
     * data_html_rek; both carry the payment number.
     */
    public final void openPaymentPage() {
        Intent intent;

        if (overridePayment) {
            intent = new Intent(this, OverrideTransaksi.class);
        } else {
            Bundle extras = new Bundle();
            extras.putString("nomor_pembayaran", paymentNumber);
            extras.putString("dari", "detail");
            extras.putString("tipe_halaman", "data_html_rek");
            intent = AppHelper.getTransactionResultIntent(this, "rekening", extras);
            intent.putExtra("dari", "detail");
        }

        intent.putExtra("nomor_pembayaran", paymentNumber);
        startActivity(intent);
    }

    /**
     * Returns the seconds left before automatic cancellation, or null when auto-cancel does not
     * apply, input is missing or unparsable, or time is already up. Example: created 10:00:00,
     * jam_batal 2, now 11:30:00 gives 12:00:00 minus 11:30:00 = 1,800,000 ms = 1800 seconds.
     */
    public final Long getAutoCancelSeconds(String creationDate, String currentDate) {
        try {
            if (!AppHelper.getAdvancedSettings(this).equals("none")) {
                String advancedSettings = AppHelper.getAdvancedSettings(this);
                // Settings must be JSON object text; the strings "none" and "null" mean no
                // settings.
                if (!advancedSettings.equals("none") && !advancedSettings.equals("null") && advancedSettings.startsWith("{")) {
                    // The literal "null" is what optString yields for a JSON null, so either
                    // timestamp being null skips the calculation.
                    if (!currentDate.equals("null") && !creationDate.equals("null")) {
                        JSONObject settings = new JSONObject(advancedSettings);
                        if (settings.optBoolean("auto_batal", false) && settings.has("jam_batal")) {
                            int cancelHours = settings.optInt("jam_batal", 0);
                            if (cancelHours > 0) {
                                // Both timestamps must match this pattern; a parse failure lands
                                // in the catch and yields null.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date creationDateTime = formatter.parse(creationDate);
                                Date currentDateTime = formatter.parse(currentDate);
                                long diffMillis = creationDateTime.getTime() + TimeUnit.HOURS.toMillis(cancelHours) - currentDateTime.getTime();
                                // A remaining time of zero or less, such as a current time of
                                // exactly 12:00:00 in the example, falls through to the cancel
                                // branch.
                                if (TimeUnit.MILLISECONDS.toSeconds(diffMillis) > 0L) {
                                    return TimeUnit.MILLISECONDS.toSeconds(diffMillis);
                                }

                                ToastUtils.makeErrorToast(1, this, "Pesanan otomatis dibatalkan kerena telah melewati batas waktu").show();

                                HashMap<String, String> params = new HashMap<>();
                                params.put("url", getString(R.string.api_base_url) + "riwayat_transaksi/batalkan_transkasi.php");
                                params.put("nomor_pembayaran", paymentNumber);
                                // Sends the cancel request with code 4; its response finishes the
                                // activity in onResult.
                                new FileUploader(this, params, 4, this);

                                return null;
                            }
                            return null;
                        }
                        return null;
                    }
                    return null;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each non-null, visible fragment in the list from y().getFragments() receives the same
        // request code, result code and data.
        List<Fragment> fragments = y().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Default used when versi_html or multi_transaksi is missing from a response.
     */
    public static final int ZERO_VALUE = 0;

    @Override
    public final void onResult(int resultCode, String result) {
        // Codes match the requests: 1 is the detail response and 2 the template download. Code 4
        // is the automatic cancel request from getAutoCancelSeconds. Codes 3 and 5 show a toast
        // and close the screen.
        if (resultCode == 1) {
            try {
                // The refresh indicator is stopped before the status check, so a failed response
                // also ends the refresh.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                detailJson = new JSONObject(result);
                if (!detailJson.optString("status").equals("ok")) {
                    return;
                }

                String html = databaseHelper.getHtml("html_detail_transaksi");
                if (detailJson.has("versi_html")) {
                    int versionNumber = detailJson.optInt("versi_html", ZERO_VALUE);
                    // A version mismatch fetches the new template instead of rendering, and
                    // rendering then happens in code 2. With a matching version, or when the
                    // response carries no versi_html, the cached template renders if one exists.
                    if (versionNumber != databaseHelper.getVersion("html_detail_transaksi")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", getString(R.string.api_base_url) + "riwayat_transaksi/kostum_transaksi/get_kostum_transaksi_versi.php");
                        new FileUploader(this, params, 2, this);
                    } else if (html != null) {
                        renderHtml(html);
                    }
                } else if (html != null) {
                    renderHtml(html);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 2) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.optString("status").equals("ok") && jsonResult.has("versi_html") && jsonResult.has("html")) {
                    // Stores the template with its version and multi-item flag, which the flag
                    // defaults to 0 when absent, so later version checks and renderHtml's
                    // multi-item lookup use the new copy.
                    databaseHelper.saveHtml(
                            jsonResult.optString("html"),
                            "html_detail_transaksi",
                            jsonResult.optInt("versi_html"),
                            jsonResult.optInt("multi_transaksi", ZERO_VALUE)
                    );
                    // renderHtml still depends on detailJson from the earlier code 1 response.
                    renderHtml(jsonResult.optString("html"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 3) {
            ToastUtils.makeSuccessToast(1, this, "Pembayaran berhasil dikonfirmasi").show();
            finish();
        } else if (resultCode == 4) {
            // Closes the screen once the automatic cancel request has answered, whatever the
            // response body.
            finish();
        } else if (resultCode == 5) {
            ToastUtils.makeSuccessToast(1, this, "Terimakasih telah berbelanja di " + getString(R.string.app_name)).show();
            finish();
        }
    }

    @Override
    public final void onCancel() {
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the event is then still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
