/*
 * Shows a server-driven checkout page for an item inside a WebView, and routes to other screens
 * when the server says this page cannot handle the order. onCreate sets up the WebView and calls
 * requestTransactionData, and onResult handles each reply by the integer id given to FileUploader:
 * 1 for the transaction data, 2 for a fresh HTML template, 3 for a PLN customer check. A
 * successful id 1 reply is kept in checkoutJson, which the getters and renderCheckoutHtml read
 * afterwards. The page is rendered from a locally cached template, and a new one is fetched first
 * only when the server reports a different template version. The address screen, opened for
 * missing shipping, restarts the request when it returns OK.
 */
package co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI;

import ui.ViewUtils;

import app.checkout2.TransactionPageHandler;

import app.checkout2.TopupClickListener;

import app.handlers.ActionClickListener;

import app.core2.AsyncTaskRunner;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util3.AppHelper;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.DatabaseHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import base.BaseActivity;

import id.costum.EditTextCurrency;

import toast.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.deeplink.ChromeClient;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

/**
 * Implements ResultCallback so that each FileUploader started here reports back to onResult with
 * the id it was created with.
 */
public class KostumHalamanTransaksi extends BaseActivity implements ResultCallback {
    /**
     * Target of loadDataWithBaseURL in renderCheckoutHtml.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public DatabaseHelper databaseHelper;
    /**
     * Assigned only in onResult for request 1, so it stays null until the first successful reply;
     * the getters check for null for that reason.
     */
    public JSONObject checkoutJson;
    /**
     * Built in onCreate; renderCheckoutHtml also calls it to show progress in the e-money branch.
     */
    public TransactionPageHandler webViewClient;
    /**
     * Set only in the e-money branch of renderCheckoutHtml, from a nominal extra that passed the
     * checks there; otherwise this class leaves it null.
     */
    public String nominal;

    /**
     * Returns false when checkoutJson is not loaded yet or lacks the key, so callers can ask
     * before request 1 has answered; the boxed result is never null here.
     */
    public final Boolean getCheckoutFlag(String key) {
        try {
            if (checkoutJson != null && checkoutJson.has(key)) {
                return checkoutJson.optBoolean(key, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the POST fields for the checkout data request from the launching intent and sends
     * them as request 1, which onResult answers in its id == 1 branch. A progress dialog is shown
     * before the request goes out.
     */
    public final void requestTransactionData(boolean fromNoOngkir) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("url", getString(R.string.apiTrans) + "transaksi/kostum_transaksi/get_kostum_transaksi.php");
        // Item fields are added only when id_barang is present and all digits; otherwise the
        // request carries just the url plus the version or recheck field.
        if (getIntent() != null && getIntent().hasExtra("id_barang") && TextUtils.isDigitsOnly(getIntent().getStringExtra("id_barang"))) {
            postData.put("id_barang", getIntent().getStringExtra("id_barang"));
            // Bulk mode sends the notes list instead of the single-item quantity, note, extra note
            // and variant.
            if (getIntent().hasExtra("list_bulk")) {
                JSONArray catatanJson = new JSONArray();
                if (getIntent().getStringArrayListExtra("list_bulk") != null) {
                    for (String c : getIntent().getStringArrayListExtra("list_bulk")) {
                        catatanJson.put(c);
                    }
                }
                postData.put("catatan_bulk", catatanJson.toString());
                // Quantity equals the number of bulk notes, so a list of three notes sends
                // jumlah_barang "3".
                postData.put("jumlah_barang", String.valueOf(getIntent().getStringArrayListExtra("list_bulk").size()));
            } else {
                postData.put("jumlah_barang", getIntent().getStringExtra("jumlah_item"));

                // Optional fields are sent only when non-empty, so an empty note is simply left
                // out of the request.
                if (getIntent().hasExtra("catatan") && !getIntent().getStringExtra("catatan").isEmpty()) {
                    postData.put("catatan", getIntent().getStringExtra("catatan"));
                }

                if (getIntent().hasExtra("catatan_tambahan") && !getIntent().getStringExtra("catatan_tambahan").isEmpty()) {
                    postData.put("catatan_tambahan", getIntent().getStringExtra("catatan_tambahan"));
                }

                if (getIntent().hasExtra("varian") && !getIntent().getStringExtra("varian").isEmpty()) {
                    postData.put("id_varian", getIntent().getStringExtra("varian"));
                }
            }
        }

        // The only true call comes from the id 3 reload in onResult; it sends cek_ulang and leaves
        // out the cached template version.
        if (fromNoOngkir) {
            postData.put("cek_ulang", "cek_ulang");
        } else {
            // Sends the version of the cached html_checkout template, so the reply's versi_html
            // can be compared with it in onResult.
            postData.put("versi_html", String.valueOf(databaseHelper.getVersion("html_checkout")));
        }

        AppHelper.showProgressDialog(KostumHalamanTransaksi.this, "", "Mendapatkan data transaksi...", false);

        new FileUploader(this, postData, 1, this);
    }

    /**
     * Returns the raw id_barang extra without the digit check used in requestTransactionData, or
     * null when the intent has none.
     */
    public final String getIdBarang() {
        if (getIntent() != null && getIntent().hasExtra("id_barang")){
            return getIntent().getStringExtra("id_barang");
        }
        return null;
    }

    /**
     * Returns data_metode_bayar serialized as a JSON array string. It returns null when
     * checkoutJson is unset, the key is missing or the array is empty.
     */
    public final String getPaymentMethodsJson() {
        try {
            if (checkoutJson != null && checkoutJson.has("data_metode_bayar") && checkoutJson.optJSONArray("data_metode_bayar").length() > 0) {
                return checkoutJson.optJSONArray("data_metode_bayar").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens shipping options for one origin. data_ongkir is an array of arrays of origin
     * objects. Each daftar_ongkir entry under an origin whose id_origin matches becomes one flat
     * object, with the courier code and name copied from the origin and the service fields from
     * the entry. For example, two matching origin objects with two services each give four
     * results.
     */
    public final String getOngkirJsonForOrigin(String idOrigin) {
        try {
            JSONArray allOngkir = new JSONArray();
            if (checkoutJson != null && checkoutJson.has("data_ongkir") && checkoutJson.optJSONArray("data_ongkir").length() > 0) {
                JSONArray dataOngkir = checkoutJson.optJSONArray("data_ongkir");
                for (int i = 0;i < dataOngkir.length();i++) {
                    // Each top-level element is itself an array of origin objects, hence the
                    // second loop.
                    JSONArray ongkirTopLevel = dataOngkir.optJSONArray(i);
                    for (int j = 0;j < ongkirTopLevel.length();j++) {
                        JSONObject fromOrigin = ongkirTopLevel.optJSONObject(j);
                        if (fromOrigin.has("id_origin")) {
                            // Compared as strings, so idOrigin must match the server's text
                            // exactly; "12" does not match "012".
                            if (fromOrigin.optString("id_origin").equals(idOrigin)) {
                                if (fromOrigin.has("daftar_ongkir") && fromOrigin.optJSONArray("daftar_ongkir").length() > 0) {
                                    JSONArray ongkirList = fromOrigin.optJSONArray("daftar_ongkir");
                                    for (int k = 0;k < ongkirList.length();k++) {
                                        JSONObject ongkir = ongkirList.optJSONObject(k);
                                        JSONObject resultOngkir = new JSONObject();
                                        resultOngkir.put("code", fromOrigin.optString("code"));
                                        resultOngkir.put("nama_ekspedisi", fromOrigin.optString("nama_ekspedisi"));
                                        resultOngkir.put("service", ongkir.optString("service"));
                                        resultOngkir.put("description", ongkir.optString("description"));
                                        resultOngkir.put("id_select_ongkir", ongkir.optString("id_select_ongkir"));
                                        // value and etd are added only when the entry has a cost
                                        // object; otherwise the result has no such keys.
                                        if (ongkir.has("cost")) {
                                            JSONObject cost = ongkir.optJSONObject("cost");
                                            resultOngkir.put("value", cost.optInt("value"));
                                            resultOngkir.put("etd", cost.optString("etd"));
                                        }
                                        allOngkir.put(resultOngkir);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An empty result returns null rather than "[]", so callers can treat null as meaning
            // no options for this origin.
            if (allOngkir.length() > 0) {
                return allOngkir.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the base64 template as UTF-8 and fills it from checkoutJson's data_transaksi. It
     * either loads it into the WebView or, for multi-product orders the cached template cannot
     * show, hands off to KonfirmasiTransaksi. Afterwards it starts the digital-product steps: a
     * PLN check as request 3, or the nominal dialog.
     */
    public final void renderCheckoutHtml(String base64Html) {
        try {
            GetDomainName getDomainName = new GetDomainName(KostumHalamanTransaksi.this);
            JSONObject jsonData = checkoutJson.optJSONObject("data_transaksi");
            byte[] dataText = Base64.decode(base64Html, Base64.DEFAULT);
            String text = new String(dataText, StandardCharsets.UTF_8);
            text = AppHelper.replacePlaceholders(this, text);
            // The whole data_transaksi object is injected as raw JSON text, unescaped, wherever
            // the template has {{json_checkout}}.
            text = text.replace("{{json_checkout}}", jsonData.toString());
            boolean isProductMultiple = false;

            // Check for multiple products
            if (jsonData.has("list_data_transaksi") && jsonData.optJSONArray("list_data_transaksi") != null) {
                // Two transactions, or one transaction holding two products, both count as
                // multiple.
                if (jsonData.optJSONArray("list_data_transaksi").length() > 1) {
                    isProductMultiple = true;
                } else {
                    if (jsonData.optJSONArray("list_data_transaksi").optJSONObject(0) != null) {
                        if (jsonData.optJSONArray("list_data_transaksi").optJSONObject(0).has("list_data_produk") && jsonData.optJSONArray("list_data_transaksi").optJSONObject(0).optJSONArray("list_data_produk").length() > 1) {
                            isProductMultiple = true;
                        }
                    }
                }
            }

            // Cek apakah bisa multi transaksi
            if (isProductMultiple) {
                // Reads the multi_transaksi flag of the cached checkout template; with no row it
                // stays null.
                Integer isHtmlMultiTransaksi = null;
                Cursor sqlData = databaseHelper.getReadableDatabase().rawQuery("SELECT multi_transaksi FROM list_html WHERE tipe=?", new String[]{"html_checkout"});
                try {
                    if (sqlData.getCount() > 0) {
                        if (sqlData.moveToFirst()) {
                            isHtmlMultiTransaksi = sqlData.getInt(0);
                            sqlData.close();
                        }
                    }
                } catch (Exception ignored){ignored.printStackTrace();}
                sqlData.close();

                // Berpindah ke halaman transaksi (multi transaksi)
                if (isHtmlMultiTransaksi == null || isHtmlMultiTransaksi != 1) {
                    Intent goToCheckout = new Intent(KostumHalamanTransaksi.this, KonfirmasiTransaksi.class);
                    startActivity(goToCheckout);
                    finish();
                    return;
                }
            }

            // A multi-product order whose template supports it skips the per-field filling and
            // relies on {{json_checkout}} alone.
            if (isProductMultiple == false) {
                // Product is single, replace placeholder data
                JSONArray jsonTransaksi = jsonData.optJSONArray("list_data_transaksi");
                // Per-field placeholders are filled only for exactly one transaction holding
                // exactly one product.
                if (jsonTransaksi != null && jsonTransaksi.length() == 1) {
                    JSONArray singleListData = jsonTransaksi.optJSONObject(0).optJSONArray("list_data_produk");
                    if (singleListData != null && singleListData.length() == 1) {
                        // Placeholder names follow the JSON shape: a plain value gives {{key}},
                        // and a nested object gives {{key_subkey}}. For example,
                        // {"harga":{"normal":"1000"}} fills {{harga_normal}} with "1000".
                        Map<String, String> textReplacer = new HashMap<>();
                        JSONObject mainTransaksi = singleListData.optJSONObject(0);
                        Iterator<String> mainKeysIterator = mainTransaksi.keys();
                        while (mainKeysIterator.hasNext()) {
                            String mainKey = mainKeysIterator.next();
                            if (mainTransaksi.opt(mainKey) instanceof JSONObject && mainTransaksi.optJSONObject(mainKey) != null) {
                                Iterator<String> subKeysIterator = mainTransaksi.optJSONObject(mainKey).keys();
                                while (subKeysIterator.hasNext()) {
                                    String subKey = subKeysIterator.next();
                                    textReplacer.put("{{" + mainKey + "_" + subKey + "}}", mainTransaksi.optJSONObject(mainKey).optString(subKey));
                                }
                            } else {
                                textReplacer.put("{{" + mainKey + "}}", mainTransaksi.optString(mainKey));
                            }
                        }

                        // The data_transaksi keys go into the same map after the product keys, so
                        // a name present in both ends up with the data_transaksi value.
                        Iterator<String> mainTransaksiIterator = jsonData.keys();
                        while (mainTransaksiIterator.hasNext()) {
                            String mainDataKey = mainTransaksiIterator.next();
                            if (!mainDataKey.equals("list_data_transaksi")) {
                                if (jsonData.opt(mainDataKey) instanceof JSONObject && jsonData.optJSONObject(mainDataKey) != null) {
                                    Iterator<String> subKeysIterator = jsonData.optJSONObject(mainDataKey).keys();
                                    while (subKeysIterator.hasNext()) {
                                        String subKey = subKeysIterator.next();
                                        textReplacer.put("{{" + mainDataKey + "_" + subKey + "}}", jsonData.optJSONObject(mainDataKey).optString(subKey));
                                    }
                                } else {
                                    textReplacer.put("{{" + mainDataKey + "}}", jsonData.optString(mainDataKey));
                                }
                            } else {
                                // list_data_transaksi itself is not expanded; only the shipping
                                // URL and the chosen shipping fields are taken from it.
                                textReplacer.put("{{url_pilih_ongkir}}", jsonTransaksi.optJSONObject(0).optString("url_pilih_ongkir"));

                                // optString returns "null" for JSON null, so when no shipping
                                // method is chosen the data_ongkir placeholders stay unset and
                                // later become "null".
                                if (jsonTransaksi.optJSONObject(0).optString("data_ongkir").equals("null")) {
                                    // Metode pengiriman belum dipilih
                                } else {
                                    if (jsonTransaksi.optJSONObject(0).opt("data_ongkir") instanceof JSONObject) {
                                        JSONObject dataOngkir = jsonTransaksi.optJSONObject(0).optJSONObject("data_ongkir");
                                        textReplacer.put("{{data_ongkir_jumlah_ongkir}}", dataOngkir.optJSONObject("cost").optString("value"));
                                        textReplacer.put("{{data_ongkir_etd}}", dataOngkir.optJSONObject("cost").optString("etd"));
                                        textReplacer.put("{{data_ongkir_description}}", dataOngkir.optString("description"));
                                        textReplacer.put("{{data_ongkir_service}}", dataOngkir.optString("service"));
                                        // Membership text is filled only when membership is not
                                        // JSON null; otherwise those placeholders fall through to
                                        // "null".
                                        if (!dataOngkir.optString("membership").equals("null")) {
                                            // Ini membership
                                            textReplacer.put("{{data_ongkir_teks_membership}}", dataOngkir.optJSONObject("membership").optString("teks_membership"));
                                            textReplacer.put("{{data_ongkir_nama_membership}}", dataOngkir.optJSONObject("membership").optString("nama_membership"));
                                        }
                                        textReplacer.put("{{data_ongkir_nama_ekspedisi}}", dataOngkir.optString("nama_ekspedisi"));
                                    }
                                }
                            }
                        }

                        // Values are HTML-escaped before insertion, so a name like A&B appears as
                        // A&amp;B in the page.
                        for (String key : textReplacer.keySet()) {
                            if (textReplacer.get(key) != null) {
                                text = text.replace(key, TextUtils.htmlEncode(textReplacer.get(key)));
                            }
                        }
                        // Sisa placeholder yang tidak terisi diganti "null"
                        Pattern replacePattern = Pattern.compile("\\{\\{[^}]+\\}\\}");
                        // Matches any {{...}} left over, including ones no map key covered, so the
                        // page shows the word null rather than raw braces. This runs only on the
                        // single-product path.
                        text = replacePattern.matcher(text).replaceAll("null");
                    }
                }
            }

            // Uses the site URL from GetDomainName as base, so relative links and scripts in the
            // template resolve against the site.
            webView.loadDataWithBaseURL(getDomainName.getSiteUrl(), text, "text/html", "UTF-8", null);

            // jika ini adalah produk digital
            if (checkoutJson.has("setting_digital") && !checkoutJson.optString("setting_digital").equals("null") && checkoutJson.optString("setting_digital").startsWith("{")) {
                try {
                    JSONObject digitalSetting = checkoutJson.optJSONObject("setting_digital");
                    if (digitalSetting != null && getIdBarang() != null) {
                        // PLN prepaid sends request 3; when it returns OK, onResult reloads the
                        // data with the recheck flag.
                        if (digitalSetting.optBoolean("is_pln_pra")) {
                            HashMap<String, String> plnData = new HashMap<>();
                            plnData.put("url", getString(R.string.apiTrans) + "transaksi/kostum_transaksi/inquery_pasca_kostum.php");
                            plnData.put("id_barang", getIdBarang());
                            plnData.put("is_pln_pra", "true");

                            new FileUploader(KostumHalamanTransaksi.this, plnData, 3, KostumHalamanTransaksi.this);
                            AppHelper.showProgressDialog(KostumHalamanTransaksi.this, "", "Memeriksa data pelanggan PLN", false);
                        } else if (digitalSetting.optBoolean("is_emoney_bebas")) {
                            try {
                                // The dialog is skipped only when is_pascabayar is true and the
                                // nominal extra is all digits above 999. For example, "50000" goes
                                // straight to progress, while "500" or a missing extra opens the
                                // dialog. A digit string too large for int throws into the empty
                                // catch, so neither branch runs.
                                if (!getCheckoutFlag("is_pascabayar") || getIntent() == null || !getIntent().hasExtra("nominal") || !TextUtils.isDigitsOnly(getIntent().getStringExtra("nominal")) || Integer.parseInt(getIntent().getStringExtra("nominal")) <= 999) {
                                    showNominalDialog(digitalSetting);
                                } else {
                                    // ada kode nominal
                                    nominal = getIntent().getStringExtra("nominal");
                                    webViewClient.showProgressDialog();
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-cancelable amount dialog from popup_topup_saldo. The top-up button gets the
     * amount field, the dialog and digitalSetting through TopupClickListener, and the cancel
     * button gets an ActionClickListener. A further task is posted 500 ms after the dialog is
     * shown.
     */
    public final void showNominalDialog(JSONObject digitalSetting) {
        final Dialog dialog = new Dialog(KostumHalamanTransaksi.this);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View viewDialog = getLayoutInflater().inflate(R.layout.popup_topup_saldo, null);
        dialog.setContentView(viewDialog);
        // Back presses and outside taps cannot close the dialog; only its buttons act on it.
        dialog.setCancelable(false);

        EditTextCurrency jumlahSaldo = (EditTextCurrency) ViewUtils.findView(0, dialog.getWindow(), viewDialog, R.id.jumlah_saldo);
        Button nextPayment = viewDialog.findViewById(R.id.top_up);
        nextPayment.setOnClickListener(new TopupClickListener(KostumHalamanTransaksi.this, jumlahSaldo, dialog, digitalSetting));

        Button btnCancel = viewDialog.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new ActionClickListener(this, 19, dialog));

        dialog.show();
        try {
            // new Handler() binds to the calling thread's looper, so the task runs on the UI
            // thread half a second after show.
            new Handler().postDelayed(new AsyncTaskRunner(KostumHalamanTransaksi.this, dialog, jumlahSaldo, 2), 500);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles replies by id: 1 is the checkout data, 2 is a fresh template, 3 is the PLN check. A
     * parse error for 1 or 2 shows the generic error toast and returns before the id 3 check.
     */
    @Override
    public final void onResult(int id, String response) {
        try {
            JSONObject jsonResult;

            if (id == 1) {
                jsonResult = new JSONObject(response);
                // The outer status must be ok; after that, the status inside json_checkout decides
                // the next step.
                if (jsonResult.optString("status").equals("ok")) {
                    if (jsonResult.has("json_checkout")) {
                        checkoutJson = jsonResult.optJSONObject("json_checkout");
                        if (checkoutJson.optString("status").equals("ok")) {
                            String htmlCheckout = databaseHelper.getHtml("html_checkout");
                            if (jsonResult.has("versi_html")) {
                                // A version mismatch fetches a new template as request 2 and
                                // renders it on that reply. A matching or missing version uses the
                                // cache, and a null cache renders nothing.
                                if (jsonResult.optInt("versi_html", 0) != databaseHelper.getVersion("html_checkout")) {
                                    HashMap<String, String> dataServer = new HashMap<>();
                                    dataServer.put("url", getString(R.string.apiTrans) + "transaksi/kostum_transaksi/get_html_checkout_versi.php");
                                    new FileUploader(KostumHalamanTransaksi.this, dataServer, 2, this);
                                } else {
                                    // versi html sama, ambil dari offline
                                    if (htmlCheckout != null) {
                                        renderCheckoutHtml(htmlCheckout);
                                    }
                                }
                            } else {
                                // versi html tidak ada, pakai data offline
                                if (htmlCheckout != null) {
                                    renderCheckoutHtml(htmlCheckout);
                                }
                            }
                        } else if (checkoutJson.optString("status").equals("cod_manual")) {
                            // cod_manual relaunches this same activity with item extras taken from
                            // the server reply; this instance finishes first.
                            final Intent goToCheckout = new Intent(KostumHalamanTransaksi.this, KostumHalamanTransaksi.class);
                            goToCheckout.putExtra("id_barang", checkoutJson.optString("id_barang"));
                            goToCheckout.putExtra("jumlah_item", checkoutJson.optString("jumlah_item"));
                            goToCheckout.putExtra("catatan", checkoutJson.optString("catatan"));
                            if (checkoutJson.has("varian")) {
                                goToCheckout.putExtra("varian", checkoutJson.optString("varian"));
                            }
                            finish();
                            startActivity(goToCheckout);
                        } else if (checkoutJson.optString("status").equals("not_support")) {
                            // not_support goes to the single-item confirmation with the original
                            // extras, using an empty note when none was given, or to the general
                            // confirmation when there is no item id.
                            if (getIntent() != null && getIntent().hasExtra("id_barang")) {
                                Intent goToCheckout = new Intent(KostumHalamanTransaksi.this, KonfirmasiTranskasiSingle.class);
                                goToCheckout.putExtra("id_barang", getIntent().getStringExtra("id_barang"));
                                goToCheckout.putExtra("jumlah_item", getIntent().getStringExtra("jumlah_item"));
                                if (getIntent().hasExtra("catatan") && !getIntent().getStringExtra("catatan").isEmpty()) {
                                    goToCheckout.putExtra("catatan", getIntent().getStringExtra("catatan"));
                                } else {
                                    goToCheckout.putExtra("catatan", "");
                                }
                                startActivity(goToCheckout);
                            } else {
                                startActivity(new Intent(KostumHalamanTransaksi.this, KonfirmasiTransaksi.class));
                            }
                            finish();
                        } else if (checkoutJson.optString("status").equals("gagal")) {
                            ToastUtils.error(1, this, "Gagal membuat transaksi, coba restart aplikasi").show();
                            finish();
                        } else if (checkoutJson.optString("status").equals("no_ongkir")) {
                            Intent intent = new Intent(KostumHalamanTransaksi.this, AlamatSaya.class);
                            intent.putExtra("dari", "konfirmasi");
                            startActivityForResult(intent, 400);
                        }
                    } else {
                        // gagal...
                        ToastUtils.error(1, this, "Gagal membuat transaksi, coba restart aplikasi").show();
                        finish();
                    }
                } else if (jsonResult.optString("status").equals("no_ongkir")) {
                    // The outer no_ongkir status leads to the same address flow, with a warning
                    // shown first.
                    ToastUtils.warning(1, this, "Silahkan buat alamat terlebih dulu").show();
                    Intent intent = new Intent(KostumHalamanTransaksi.this, AlamatSaya.class);
                    intent.putExtra("dari", "konfirmasi");
                    startActivityForResult(intent, 400);
                }
            } else if (id == 2) {
                jsonResult = new JSONObject(response);
                if (jsonResult.optString("status").equals("ok") && jsonResult.has("versi_html") && jsonResult.has("html")) {
                    // The template is saved with its version and multi_checkout flag before
                    // rendering, so later requests with a matching version can use the cache.
                    databaseHelper.saveHtml(jsonResult.optString("html"), "html_checkout", jsonResult.optInt("versi_html"), jsonResult.optInt("multi_checkout", 0));
                    renderCheckoutHtml(jsonResult.optString("html"));
                }
            }
        } catch (Exception ignored) {
            ToastUtils.error(1, this, "Gagal membuat transaksi, coba restart aplikasi").show();
            return;
        }

        // Runs after the try so that the PLN reply (id 3) is checked even though it is not parsed
        // above; an OK status reloads the data with the recheck flag.
        if (id == 3 && AppHelper.isStatusOk(response)) {
            // reload
            requestTransactionData(true);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                requestTransactionData(false);
            }
        } else {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (final Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.lihat_transaksi);
        getSupportActionBar().setTitle("Loading...");
        getSupportActionBar().setElevation(0.0f);
        InsetsScrimDrawable.applyInsetsActivity(this);

        if (AppHelper.isHoliday(this)) {
            ToastUtils.warning(1, this, "Maaf, toko "+getString(R.string.toko)+" saat ini sedang tutup.").show();
            finish();
        } else {
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Lets the main thread read from disk, which the SQLite reads in this class perform.
            StrictMode.allowThreadDiskReads();
            webView = findViewById(R.id.webview);
            progressBar = findViewById(R.id.progress_loader);
            webViewClient = new TransactionPageHandler(KostumHalamanTransaksi.this);
            // The handler gets this activity through activity3, and attachViews below hands it the
            // progress bar and WebView it drives.
            webViewClient.timer = null;
            webViewClient.activity3 = this;
            // Must be created before requestTransactionData, which reads the cached template
            // version from it.
            databaseHelper = new DatabaseHelper(this);

            webViewClient.attachViews(progressBar, webView);
            webView.setWebViewClient(webViewClient);
            ((SwipeRefreshLayout) findViewById(R.id.refreshlist)).setEnabled(false);
            webView.setWebChromeClient(new ChromeClient(this));

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // File and content access are allowed, while universal access from file URLs stays
            // off.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);

            // Called last, after every field the request and its reply need has been set.
            requestTransactionData(false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
