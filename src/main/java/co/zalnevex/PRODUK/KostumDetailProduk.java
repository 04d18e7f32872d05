/*
 * Shows one product's detail page in a WebView, using an HTML template cached in the "html"
 * preferences file whose placeholders are filled from product JSON. onCreate renders the cached
 * template at once with empty product data. onStart sends one request (code 1) carrying the cached
 * template version, and onResult stores any returned template and menu data, keeps the product and
 * its settings, then renders again. handleAction runs the buy, cart, favourite, share, image and
 * review flows, and the cart and favourite requests come back through onResult with codes 2 and 3.
 * The variants list built while filling the template is shared with the order dialogs.
 */
package co.zalnevex.PRODUK;

import app.auth.MessagingHolder;
import app.auth.MultiDispatcher;
import app.checkout3.ImageViewerFragment;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ItemsCallback;
import app.checkout3.FileUploader;
import app.checkout3.OrderDialog;
import app.checkout3.ProductOrderDialog;
import app.checkout3.ResultCallback;
import app.checkout3.SortableItem;
import androidx.core.app.ActivityCompat;
import app.core2.AlertDialogBuilder;
import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;
import app.handlers.DialogClickHandler;
import tint.DrawableTinter;
import android.os.Handler;
import app.ui.listeners.ImageLoadTask;
import app.ui.listeners.NotificationPrefListener;
import app.util3.AppHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;
import app.core2.AlertParams;
import base.BaseActivity;
import base.DialogUtils;
import toast.ToastUtils;
import review.ReviewFragment;
import review.ReviewListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the result callback for its own network requests and as the callback target for the
 * order and review dialogs it opens.
 */
public class KostumDetailProduk extends BaseActivity implements ResultCallback, ItemsCallback, ReviewListener {
    /**
     * Guards onStart so the automatic product request is sent only once per activity instance.
     */
    public boolean hasRequested = false;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Product JSON from the last ok response; onCreate sets it to an empty object so template
     * filling can run before any response arrives.
     */
    public JSONObject productData;
    public app.ui.listeners.ImageShareCallback shareCallback;
    /**
     * The product's "setting_barang" object, or an empty object when the product has none; it
     * stays null until the first ok product response.
     */
    public JSONObject settings;
    public String productId;
    /**
     * Filled as a side effect of buildVariantSummary, so it reflects the product that was last
     * rendered; handleAction reads it to choose between the variant dialogs and plain colour and
     * size choices.
     */
    public ArrayList<SortableItem> variants;
    /**
     * Preferences file "html" that holds the cached template, its version and its extra data; it
     * is shared by onCreate, onResult, onStart and getMenuData.
     */
    public SharedPreferences page;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DeepLinkWebViewClient webViewClient;
    public Handler dataHandler;

    @Override
    public final void onItems(String string, ArrayList<String> arrayList) {
        Intent checkoutIntent = AppHelper.getCheckoutIntent(this, true);
        checkoutIntent.putExtra("id_barang", string);
        checkoutIntent.putStringArrayListExtra("list_bulk", arrayList);
        startActivity(checkoutIntent);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResult(int requestCode, String responseBody) {
        // Code 1 is the product load sent by loadProduct.
        if (requestCode == 1) {
            try {
                // Ends a pull-to-refresh in progress and makes the WebView fully opaque again.
                if (this.swipeRefreshLayout.isRefreshing()) {
                    this.webView.setAlpha(1.0f);
                    this.swipeRefreshLayout.setRefreshing(false);
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject htmlProduk = jsonObject.optJSONObject("html_produk");
                // A template is cached only when its own status is "ok"; otherwise the template
                // cached earlier stays in use.
                if (htmlProduk != null && htmlProduk.optString("status").equals("ok")) {
                    String html_version = htmlProduk.optString("versi_html", "0");
                    SharedPreferences.Editor editor = this.page.edit();
                    editor.putString("versi_html_produk", html_version);
                    editor.apply();

                    // The cached text is the output of AppHelper.replacePlaceholders, and
                    // fillTemplate later works on that text.
                    String HTMLReplaced = AppHelper.replacePlaceholders(this, htmlProduk.optString("data_html"));
                    String extraData = htmlProduk.optString("data_tambahan", "{}");

                    // getString further down reads these values back through the same preferences
                    // object, so the new template is the one rendered below.
                    SharedPreferences.Editor editor2 = this.page.edit();
                    editor2.putString("produk_html", HTMLReplaced);
                    editor2.putString("produk_html_data_tambahan", extraData);
                    editor2.commit();
                }

                // This local shadows the field until it is stored on the next line.
                JSONObject productData = jsonObject.optJSONObject("data_produk");
                if (productData != null && productData.optString("status").equals("ok")) {
                    this.productData = productData;
                    // After an ok product, settings is never null, so later code sees an empty
                    // object when the product has no settings.
                    if (productData.has("setting_barang") && productData.optJSONObject("setting_barang") != null) {
                        this.settings = productData.optJSONObject("setting_barang");
                    } else {
                        this.settings = new JSONObject();
                    }

                    GetDomainName P1 = new GetDomainName(this);
                    WebView webView = this.webView;
                    String baseUrl = P1.getSiteUrl();
                    String string4;

                    try {
                        // The template is read from preferences rather than from the response, so
                        // a response without a template still renders the one cached earlier.
                        string4 = this.page.getString("produk_html", "");
                    } catch (Exception ex) {
                        AppHelper.reportError(this, ex, null);
                        string4 = null;
                    }

                    // fillTemplate also sets the action bar title and rebuilds the variants list
                    // from the new product data.
                    String name = this.fillTemplate(string4);
                    // Relative links and resources in the page resolve against the site URL.
                    webView.loadDataWithBaseURL(baseUrl, name, "text/html", "UTF-8", null);

                    // Every image entry is checked before the flag is decided.
                    if (this.productData.has("list_gambar")) {
                        JSONArray list_gambar = this.productData.optJSONArray("list_gambar");
                        Boolean is_developer = false;
                        for (int n5 = 0; n5 < list_gambar.length(); ++n5) {
                            JSONObject optJSONObject2 = list_gambar.optJSONObject(n5);
                            if (optJSONObject2.optString("url_gambar_barang").contains("https://developer")) {
                                is_developer = true;
                            }
                        }
                        // FLAG_SECURE while any image comes from a developer URL
                        if (is_developer) {
                            this.getWindow().addFlags(8192);
                        }
                    }
                }
                // Runs for every code-1 response, even when the product part was not ok, so the
                // menu icons from the cached extra data get downloaded.
                this.cacheIcons();
                boolean b10;
                // b10 is true only on API 33 or later, with notifications disabled and no
                // rationale to be shown for the permission; it stays false when the rationale
                // check throws.
                if (Build.VERSION.SDK_INT >= 33 && !AppHelper.areNotificationsEnabled(this)) {
                    try {
                        b10 = !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS");
                    } catch (Throwable ignored) {
                        b10 = false;
                    }
                } else {
                    b10 = false;
                }
                // When b10 is false, which includes devices below API 33 and devices with
                // notifications already enabled, the helper is called and the method ends.
                if (!b10) {
                    AppHelper.requestNotificationPermission(this);
                    return;
                }
                SharedPreferences sharedPreferences = this.getSharedPreferences("settings", 0);
                // The prompt appears for as long as the "minta_notifikasi" flag in the "settings"
                // preferences is true, which is also its default.
                if (sharedPreferences.getBoolean("minta_notifikasi", true)) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this, 5);
                    AlertParams alertParams = (AlertParams) dialogBuilder.params;
                    alertParams.title = "Nyalakan Notifikasi?";
                    alertParams.message = "Apakah anda ingin menerima notifkasi untuk perubahan status transaksi?";
                    dialogBuilder.setPositiveButton("Iya, Aktifkan Notifikasi", new DialogClickHandler(14, this));
                    dialogBuilder.setNegativeButton("Tidak, jangan tampilkan lagi", new NotificationPrefListener(sharedPreferences, 0));
                    dialogBuilder.show();
                    return;
                }
            } catch (Exception ex2) {
                AppHelper.reportError(this, ex2, null);
                return;
            }
        }
        // Code 2 answers the add-to-cart request from handleAction; a failed status shows nothing.
        if (requestCode == 2) {
            if (AppHelper.isStatusOk(responseBody)) {
                DialogUtils.showAddedToCart(this, this.productData.optString("nama_barang", ""));
                return;
            }
            return;
        }
        // Code 3 answers the add-to-favourite request.
        if (requestCode == 3) {
            if (AppHelper.isStatusOk(responseBody)) {
                DialogUtils.showAddedToFavorite(this, this.productData.optString("nama_barang", ""));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Named constants used for the WebView settings below.
        final boolean b1 = false;
        final boolean b2 = true;

        this.setContentView(R.layout.activity_detail_produk);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(b2);

        InsetsScrimDrawable.applyInsetsActivity(this);

        this.swipeRefreshLayout = this.findViewById(R.id.swipe_refresh_layout);
        this.webView = this.findViewById(R.id.produk_webview);

        ChromeClient myWebChromeClient = new ChromeClient(this);
        this.webView.setWebChromeClient(myWebChromeClient);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setBuiltInZoomControls(b1);
        // JavaScript, DOM storage and file access are enabled for the page rendered from the
        // cached template.
        this.webSettings.setJavaScriptEnabled(b2);
        this.webSettings.setDomStorageEnabled(b2);
        this.webSettings.setAllowFileAccess(b2);
        this.webSettings.setAllowFileAccessFromFileURLs(b2);
        this.webSettings.setAllowUniversalAccessFromFileURLs(b2);
        this.webSettings.setCacheMode(-1);
        this.webSettings.setDatabaseEnabled(b2);
        this.webSettings.setPluginState(WebSettings.PluginState.ON);

        // The user agent becomes the package name, a fixed marker and the default WebView user
        // agent.
        String userAgentString = this.getPackageName() + " Storebuilder " + this.webSettings.getUserAgentString();
        this.webSettings.setUserAgentString(userAgentString);

        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptThirdPartyCookies(this.webView, true);

        DeepLinkWebViewClient deeplinkWebViewClient = new DeepLinkWebViewClient(this);
        this.webViewClient = deeplinkWebViewClient;

        // The client prepares the WebView before it is attached as its WebViewClient.
        this.webViewClient.setupWebView(this.webView);
        this.webView.setWebViewClient(this.webViewClient);

        this.page = this.getSharedPreferences("html", 0);

        String data;
        try {
            // Reading the template can fail; the error is reported and data becomes null, which
            // skips the early render.
            data = this.page.getString("produk_html", "");
        } catch (Exception ex) {
            AppHelper.reportError(this, ex, null);
            data = null;
        }

        // With an empty product object, each placeholder resolves to an empty string and the title
        // is cleared until the real data arrives.
        if (data != null) {
            this.productData = new JSONObject();
            // This first render has no base URL, unlike the render in onResult.
            this.webView.loadData(this.fillTemplate(data), "text/html", "UTF-8");
        }

        // The product id from the intent is sent with every product, cart and favourite request.
        this.productId = this.getIntent().getStringExtra("id_barang");
        this.swipeRefreshLayout.setOnRefreshListener(new MultiDispatcher(23, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (this.page != null) {
                // Each menu entry gets an item id and order equal to its array index, which
                // onOptionsItemSelected uses to look the entry up again.
                JSONArray menuData = this.getMenuData();
                if (menuData != null) {
                    for (int n = 0; n < menuData.length(); ++n) {
                        JSONObject optJSONObject = menuData.optJSONObject(n);
                        MenuItem menuItem = menu.add(1, n, n, optJSONObject.optString("judul_menu"));
                        if (optJSONObject.has("path_url") && URLUtil.isHttpsUrl(optJSONObject.optString("path_url"))) {
                            // An icon is set only when cacheIcons has already stored the file
                            // under the name guessed from its URL; without one, the item stays
                            // text only.
                            File file = new File(this.getCacheDir(), "icon_cache");
                            String guessFileName = URLUtil.guessFileName(optJSONObject.optString("path_url"), null, null);
                            if (file.exists() && file.isDirectory()) {
                                File file2 = new File(file, guessFileName);
                                if (file2.exists() && file2.isFile()) {
                                    Drawable createFromPath = Drawable.createFromPath(file2.getAbsolutePath());
                                    // Icons from the two listed icon hosts are tinted before they
                                    // are shown.
                                    if (optJSONObject.optString("path_url", "").startsWith("https://storage1.storebuilder.example/icon/") || optJSONObject.optString("path_url", "").startsWith("https://download.storebuilder.example/icon/")) {
                                        DrawableTinter.tint(createFromPath, -1);
                                    }
                                    menuItem.setIcon(createFromPath);
                                    // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so items that have an
                                    // icon sit in the action bar.
                                    menuItem.setShowAsAction(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppHelper.reportError(this, ex, null);
        }
        // Returns true so the menu is shown even when the data is missing or building it threw.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // getMenuData parses the stored JSON again on each call.
        if (this.getMenuData() != null) {
            JSONObject jsonObject = this.getMenuData().optJSONObject(itemId);
            // The home button closes the activity before any menu action is handled.
            if (itemId == android.R.id.home) {
                this.finish();
            } else {
                // Menu targets 6-9 map to the next action code
                int optInt = jsonObject.optInt("tujuan", 0);
                switch (optInt) {
                    case 6: {
                        optInt = 7;
                        break;
                    }
                    case 7: {
                        optInt = 8;
                        break;
                    }
                    case 8: {
                        optInt = 9;
                        break;
                    }
                    case 9: {
                        optInt = 10;
                        break;
                    }
                }
                // The entry's "id" goes along with the action code.
                AppHelper.handleMenuAction(optInt, jsonObject.optString("id"), this);
            }
        } else if (itemId == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The first start sends the cached template version, or "0" when none is stored.
        if (!this.hasRequested && !this.isFinishing()) {
            this.loadProduct(this.page.getString("versi_html_produk", "0"));
            this.hasRequested = true;
        }
    }

    @Override
    public final void onUpdate() {
        // Loads the product again with the cached version, provided the preferences were opened in
        // onCreate.
        if (this.page != null) {
            this.loadProduct(this.page.getString("versi_html_produk", "0"));
        }
    }

    @Override
    public final void onResult(final String id_barang, String catatan1, String catatan2, final JSONObject json, String v) {
        Intent checkoutIntent = AppHelper.getCheckoutIntent(this, true);
        checkoutIntent.putExtra("id_barang", id_barang);
        checkoutIntent.putExtra("jumlah_item", catatan1);
        checkoutIntent.putExtra("catatan", catatan2);
        checkoutIntent.putExtra("catatan_tambahan", json.toString());
        if (v != null) {
            checkoutIntent.putExtra("varian", v);
        }
        this.startActivity(checkoutIntent);
    }

    /**
     * Request code 1 sends the response to onResult, which caches the template and renders the
     * product.
     */
    public final void loadProduct(final String s) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", this.getString(R.string.main_url) + "dashboard/get_kostum_produk.php");
        hashMap.put("versi", s);
        hashMap.put("id_barang", this.productId);
        new FileUploader(this, hashMap, 1, this);
    }

    /**
     * Plain text fields go through htmlText for escaping, while the two descriptions, the review
     * JSON and the cashback and colour and size JSON are inserted unescaped.
     */
    public final String fillTemplate(String s) {
        try {
            getSupportActionBar().setTitle(this.productData.optString("nama_barang", ""));
            s = s.replace("{{judul_produk}}", this.htmlText("nama_barang"));
            s = s.replace("{{harga_produk}}", this.htmlText("harga_barang"));
            s = s.replace("{{stok_produk}}", this.htmlText("stok_barang"));
            s = s.replace("{{deskripsi_singkat}}", this.productData.optString("deskripsi_singkat", ""));
            s = s.replace("{{deskripsi_panjang}}", this.productData.optString("deskripsi_panjang", ""));
            s = s.replace("{{kondisi_produk}}", this.htmlText("kondisi_barang"));
            s = s.replace("{{status_produk}}", this.htmlText("status_barang"));
            s = s.replace("{{berat}}", this.htmlText("berat"));
            s = s.replace("{{tanggal_produk}}", this.htmlText("tanggal"));
            s = s.replace("{{merek}}", this.htmlText("merek"));
            s = s.replace("{{sku}}", this.htmlText("sku"));
            s = s.replace("{{dalam_kotak}}", this.htmlText("dalam_kotak"));
            s = s.replace("{{harga_produk_asli}}", this.htmlText("harga_barang_asli"));
            s = s.replace("{{nama_kategori}}", this.htmlText("nama_kategori"));
            // Image slots are numbered from 1 and match list indexes from 0.
            final String s2 = "{{gambar_produk_";
            if (this.productData.has("list_gambar")) {
                final JSONArray optJSONArray = this.productData.optJSONArray("list_gambar");
                if (optJSONArray != null) {
                    for (int n4 = 0; n4 < optJSONArray.length(); ++n4) {
                        // With two images, slot 1 gets image 0 and slot 2 gets image 1; the loop
                        // below then fills slots 3 to 7 with image 0, and slot 2 is left as it is
                        // because its placeholder is already gone.
                        s = s.replace(s2 + (n4 + 1) + "}}", TextUtils.htmlEncode(optJSONArray.optJSONObject(n4).optString("url_gambar_barang")));
                    }
                    // Remaining image slots 2..7 fall back to the first image
                    for (int n5 = 1; n5 < 7 && optJSONArray.length() > 0; ++n5) {
                        s = s.replace(s2 + (n5 + 1) + "}}", TextUtils.htmlEncode(optJSONArray.optJSONObject(0).optString("url_gambar_barang")));
                    }
                }
            }
            // Building the summary also rebuilds the variants field; escaping keeps the summary's
            // newline separators.
            s = s.replace("{{list_varian}}", TextUtils.htmlEncode(this.buildVariantSummary()));
            s = s.replace("{{json_cashback}}", this.buildCashbackJson());
            // The review array is inserted as JSON text, "[]" when the product has none.
            String s3 = "[]";
            try {
                if (this.productData.has("ulasan")) {
                    JSONArray jsonArray = this.productData.optJSONArray("ulasan");
                    if (jsonArray != null) {
                        s3 = jsonArray.toString();
                    }
                }
            }
            catch (Exception ex) {
                AppHelper.reportError(this, ex, null);
                s3 = "[]";
            }
            s = s.replace("{{json_ulasan}}", s3);
            s = s.replace("{{json_warna_ukuran}}", this.buildWarnaUkuranJson());
            final String t = DialogUtils.getWholesalePrice(this.productData);
            if (t != null) {
                // Newlines become line breaks after escaping, so the inserted tags are not
                // escaped.
                s = s.replace("{{harga_grosir}}", TextUtils.htmlEncode(t).replace("\n", "</br>"));
            }
            else {
                s = s.replace("{{harga_grosir}}", "");
            }
        }
        catch (Exception ex3) {
            // On an error, the text is returned with the replacements done so far.
            AppHelper.reportError(this, ex3, null);
        }
        return s;
    }

    /**
     * Escapes the product string under the key for HTML, with an empty string when the key is
     * absent.
     */
    private String htmlText(String key) {
        return TextUtils.htmlEncode(this.productData.optString(key, ""));
    }

    /**
     * Gives "{}" when settings are null, saldo is disabled or no cashback object exists; for
     * example, type "persen" with amount 10 gives "10%" and a text with the maximum and the
     * minimum purchase, while any other type gives a fixed amount in rupiah and the minimum
     * purchase.
     */
    public final String buildCashbackJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (this.settings != null) {
                if (AppHelper.isSaldoEnabled(this)) {
                    if (this.settings.has("cashback")) {
                        final JSONObject jsonObject2 = this.settings.getJSONObject("cashback");
                        if (jsonObject2.has("caption")) {
                            jsonObject.put("caption", jsonObject2.optString("caption"));
                        }
                        if (jsonObject2.optString("tipe_cashback").equals("persen")) {
                            jsonObject.put("jumlah_cashback", jsonObject2.optString("jumlah_cashback") + "%");
                            jsonObject.put("max_cashback", "Maksimal cashback " + AppHelper.formatRupiah(jsonObject2.optString("maksimal_cashback")) + ", dengan minimum pembelian " + AppHelper.formatRupiah(jsonObject2.optString("minimum_pembelian")));
                        }
                        else {
                            jsonObject.put("jumlah_cashback", "Cashback " + AppHelper.formatRupiah(jsonObject2.optString("jumlah_cashback")));
                            jsonObject.put("max_cashback", "Minimum pembelian " + AppHelper.formatRupiah(jsonObject2.optString("minimum_pembelian")));
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            AppHelper.reportError(this, ex, null);
        }
        return jsonObject.toString();
    }

    /**
     * Each key is added only when the product's string list is non-empty, so a product without
     * colours or sizes yields "{}".
     */
    public final String buildWarnaUkuranJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (!this.getStringList("warna").isEmpty()) {
                jsonObject.put("warna", new JSONArray(this.getStringList("warna")));
            }
            if (!this.getStringList("ukuran").isEmpty()) {
                jsonObject.put("ukuran", new JSONArray(this.getStringList("ukuran")));
            }
        }
        catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
        return jsonObject.toString();
    }

    /**
     * The "list_share" object from settings takes priority; otherwise the flags s0, s1 and s2 are
     * true and s3 is absent, so buildShareText leaves out the price.
     */
    public final JSONObject getShareOptions() {
        final JSONObject jsonObject = new JSONObject();
        try {
            if (this.settings != null && this.settings.has("list_share")) {
                return this.settings.getJSONObject("list_share");
            }
            jsonObject.put("s0", true);
            jsonObject.put("s1", true);
            jsonObject.put("s2", true);
            return jsonObject;
        }
        catch (Exception e) {
            AppHelper.reportError(this, e, null);
            return jsonObject;
        }
    }

    public final String buildVariantSummary() {
        // The list is reset first, so variants from an earlier product never remain; on an error
        // it keeps whatever was parsed before the failure.
        this.variants = new ArrayList<>();
        try {
            this.variants = new ArrayList<>();
            if (this.productData.has("varian") && this.productData.optJSONArray("varian") != null) {
                final JSONArray optJSONArray = this.productData.optJSONArray("varian");
                int n5 = 0;
                while (n5 < optJSONArray.length()) {
                    final JSONObject jsonObject = optJSONArray.getJSONObject(n5);
                    // "opsi_varian" holds a JSON array written as a string, and each option is
                    // kept as a string.
                    final JSONArray jsonArray = new JSONArray(jsonObject.optString("opsi_varian"));
                    final ArrayList<Object> list = new ArrayList<Object>();
                    for (int n6 = 0; n6 < jsonArray.length(); ++n6) {
                        list.add(jsonArray.optString(n6));
                    }

                    final String idVarian = jsonObject.optString("id_varian");
                    final String judulVarian = jsonObject.optString("judul_varian");
                    // Missing numbers become 0 through optInt.
                    final Integer hargaVarian = jsonObject.optInt("harga_varian");
                    final Integer stokVarian = jsonObject.optInt("stok_varian");
                    final Boolean multiVarian = jsonObject.optInt("multi_varian") == 1;
                    AppHelper.isMainTab(jsonObject.optString("tipe_varian"));
                    final SortableItem item = new SortableItem(
                            idVarian,
                            judulVarian,
                            hargaVarian, stokVarian, list,
                            multiVarian
                    );
                    // For example, "15000" sets index 15000, while "null", "", "0" and "-5" leave
                    // it untouched because they fail the digit or greater-than-zero test.
                    if (!jsonObject.optString("harga_asli_varian").equals("null") && TextUtils.isDigitsOnly(jsonObject.optString("harga_asli_varian")) && jsonObject.optInt("harga_asli_varian", 0) > 0) {
                        item.index = jsonObject.optInt("harga_asli_varian");
                    }
                    this.variants.add(item);
                    ++n5;
                }
                // A product with a single variant still fills the list but gets an empty summary;
                // with more, each line shows the label, the priority formatted as rupiah and the
                // limit.
                if (this.variants.size() > 1) {
                    final StringBuilder sb = new StringBuilder();
                    for (final SortableItem variant : this.variants) {
                        sb.append(variant.label + " (" + AppHelper.formatRupiah(String.valueOf(variant.priority)) + ") ~ " + variant.limit + " produk.\n");
                    }
                    return sb.toString();
                }
            }
            return "";
        }
        catch (Exception ex4) {
            AppHelper.reportError(this, ex4, null);
            return "";
        }
    }

    /**
     * Reads "data_menu" from the extra data cached in onResult; it returns null when the key is
     * missing, when the value is not an array or when the stored text does not parse.
     */
    public final JSONArray getMenuData() {
        try {
            final JSONObject jsonObject = new JSONObject(this.page.getString("produk_html_data_tambahan", "{}"));
            if (jsonObject.has("data_menu")) {
                return jsonObject.optJSONArray("data_menu");
            }
            return null;
        }
        catch (Exception ex) {
            AppHelper.reportError(this, ex, null);
            return null;
        }
    }

    /**
     * Collects the https icon URLs that have no file in the icon_cache directory under their
     * guessed file name, and hands them to one ImageLoadTask; onCreateOptionsMenu later looks for
     * files under the same names.
     */
    public final void cacheIcons() {
        JSONArray menuData = this.getMenuData();
        if (menuData != null) {
            ArrayList<String> list_url = new ArrayList<>();
            for (int i = 0; i < menuData.length(); i++) {
                JSONObject jsonObject = menuData.optJSONObject(i);
                if (jsonObject.has("path_url") && URLUtil.isHttpsUrl(jsonObject.optString("path_url"))) {
                    File file = new File(this.getCacheDir(), "icon_cache");
                    String guessFileName = URLUtil.guessFileName(jsonObject.optString("path_url"), null, null);
                    if (!file.exists() || !file.isDirectory()) {
                        list_url.add(jsonObject.optString("path_url"));
                    } else {
                        File file2 = new File(file, guessFileName);
                        if (!file2.exists() || !file2.isFile()) {
                            list_url.add(jsonObject.optString("path_url"));
                        }
                    }
                }
            }
            if (list_url.size() > 0) {
                new ImageLoadTask(0, this).execute(new ArrayList[]{list_url});
            }
        }
    }

    /**
     * The product value must be a string holding JSON array text; anything else yields an empty
     * list.
     */
    public final ArrayList<String> getStringList(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (AppHelper.isJsonArray(this.productData.optString(str))) {
                JSONArray jSONArray = new JSONArray(this.productData.optString(str));
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
            }
        } catch (JSONException e) {
            AppHelper.reportError(this, e, null);
        }
        return arrayList;
    }

    /**
     * Puts together the name, a price line only when share option s3 is true, the description and
     * the footer, each built from the current share options.
     */
    public final StringBuilder buildShareText() {
        JSONObject shareOptions = this.getShareOptions();
        StringBuilder sb = new StringBuilder();
        sb.append(this.productData.optString("nama_barang", ""));
        sb.append((shareOptions == null || !shareOptions.optBoolean("s3")) ? "" : "\nHarga : " + this.productData.optString("harga_barang", ""));
        return sb.append(DialogUtils.buildShareDescription(this.productData.optString("deskripsi_panjang", ""), this.getShareOptions())).append(DialogUtils.buildShareFooter(this, this.getShareOptions(), this.productData.optString("nama_barang", ""), this.productId));
    }

    /**
     * Unknown action strings do nothing; "beli", "cart" and "favorit" first check that the user is
     * logged in and active.
     */
    public final void handleAction(String string) {
        if (string.equals("beli")) {
            if (!AppHelper.checkLoginAndActive(this)) {
                return;
            }
            String id_barang = this.productId;
            String nama_barang = this.productData.optString("nama_barang", "");
            int stok_barang = this.productData.optInt("stok_barang");
            MessagingHolder messagingHolder = null;
            if (this.settings != null) {
                // Digital settings take precedence over "caption_fisik"; with neither, the dialog
                // gets no input holder.
                if (this.settings.has("digital")) {
                    JSONObject optJSONObject = this.settings.optJSONObject("digital");
                    messagingHolder = new MessagingHolder(
                            optJSONObject.optString("caption"),
                            optJSONObject.optString("tipe_input"),
                            optJSONObject.optBoolean("wajib_isi"),
                            optJSONObject.optBoolean("only_one", false),
                            optJSONObject.optBoolean("is_bulk")
                    );
                } else if (this.settings.has("caption_fisik")) {
                    messagingHolder = new MessagingHolder(
                            this.settings.optString("caption_fisik"), "teks",
                            false, false, false
                    );
                }
            }
            // Preorder text and minimum purchase stay null when the settings lack them.
            String optString = this.settings != null ? this.settings.optString("preorder", null) : null;
            Integer n18 = null;
            if (this.settings != null && this.settings.has("min_beli")) {
                n18 = this.settings.optInt("min_beli", 0);
            }
            ProductOrderDialog productOrderDialog = new ProductOrderDialog(this, id_barang, nama_barang, stok_barang, messagingHolder, optString, n18);
            // The dialog is shown before its variants or its colour and size choices are set.
            productOrderDialog.showDialog();
            if (this.variants != null && !this.variants.isEmpty()) {
                ArrayList<SortableItem> list = this.variants;
                Integer n17 = null;
                if (this.settings != null && this.settings.has("min_beli")) {
                    n17 = this.settings.optInt("min_beli", 0);
                }
                productOrderDialog.setVariants(list, n17);
            } else {
                productOrderDialog.setChoices(this.getStringList("warna"), this.getStringList("ukuran"));
            }
            // Assigns this activity as the dialog's options holder.
            productOrderDialog.optionsHolder = this;
            return;
        } else {
            if (string.equals("cart")) {
                if (!AppHelper.checkLoginAndActive(this)) {
                    return;
                }
                // Products for which containsPasca holds go through the buy flow instead of the
                // cart.
                if (AppHelper.containsPasca(this, this.productId)) {
                    this.handleAction("beli");
                    return;
                }
                // Products with variants open a variant picker instead of adding to the cart
                // directly.
                if (this.variants != null && !this.variants.isEmpty()) {
                    String id_barang = this.productId;
                    String nama_barang = this.productData.optString("nama_barang", "");
                    ArrayList<SortableItem> variantList = this.variants;
                    OrderDialog orderDialog = new OrderDialog(this, id_barang, nama_barang, variantList);
                    orderDialog.show3();
                    return;
                }
                // Request code 2 ends in onResult, which shows the added-to-cart dialog on an ok
                // status.
                AppHelper.showLoading(this);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", this.getString(R.string.main_url) + "akun/add_cart.php");
                hashMap.put("id_barang", this.productId);
                new FileUploader(this, hashMap, 2, this);
            } else {
                if (string.equals("favorit")) {
                    if (!AppHelper.checkLoginAndActive(this)) {
                        return;
                    }
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("url", this.getString(R.string.main_url) + "akun/favorite/add_favorite.php");
                    hashMap.put("id_barang", this.productId);
                    // The progress dialog is shown right after the code-3 request is created.
                    new FileUploader(this, hashMap, 3, this);
                    AppHelper.showProgressDialog(this, "Tunggu sebentar", "Sedang menambahkan item ke favorit", true);
                    return;
                }
                if (string.equals("share")) {
                    DialogUtils.shareProduct(this, this.productData.optString("nama_barang", ""), this.productId);
                    return;
                }
                if (string.equals("list_gambar")) {
                    if (this.productData.has("list_gambar")) {
                        JSONArray optJSONArray = this.productData.optJSONArray("list_gambar");
                        ArrayList<String> arrayList = new ArrayList<>();
                        Boolean disableSave = Boolean.FALSE;
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jsonObject = optJSONArray.optJSONObject(i);
                            if (jsonObject.optString("url_gambar_barang").contains("https://developer")) {
                                disableSave = Boolean.TRUE;
                            }
                            arrayList.add(jsonObject.optString("url_gambar_barang"));
                        }
                        // The viewer opens on the first image, with the whole list passed along
                        // for paging.
                        if (arrayList.size() > 0) {
                            ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", arrayList.get(0));
                            bundle.putStringArrayList("url_list", arrayList);
                            bundle.putBoolean("disable_save", disableSave);
                            imageViewerFragment.setArguments(bundle);
                            imageViewerFragment.show(getSupportFragmentManager(), "detail_gambar");
                        }
                    }
                } else if (string.equals("start_ulasan")) {
                    if (this.productId != null) {
                        // A user id of "none" is treated as not logged in, and a toast is shown
                        // instead of the review form.
                        if (!AppHelper.getUserId(this).equals("none")) {
                            ReviewFragment reviewFragment = new ReviewFragment();
                            Bundle arguments = new Bundle();
                            arguments.putString("id_barang", this.productId);
                            reviewFragment.setArguments(arguments);
                            reviewFragment.show(getSupportFragmentManager(), "ulasan");
                            // The activity is assigned as the review fragment's completion
                            // listener.
                            reviewFragment.completionListener = this;
                        } else {
                            ToastUtils.create(1, this, "Silahkan login terlebih dulu untuk membuat ulasan").show();
                        }
                    }
                }
            }
        }
    }
}
