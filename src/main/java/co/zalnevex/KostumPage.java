/*
 * Shows a server-defined page inside a WebView and turns the server's reply into one of several
 * outcomes. onCreate configures the WebView and its clients, reads the "id_page" extra into
 * pageId, and calls loadPage. loadPage either opens pageId directly as a URL or posts it to the
 * server through FileUploader with request code 1. That reply reaches onResult, which, by its
 * "tipe", loads a URL, renders HTML, jumps to a category or product screen, or runs a numbered
 * action through handleAction. Fields set from the reply (showMenu, actionAppbar, cfToken) are
 * read later by the options menu and by the next loadPage call. Action 23 fetches a widget with
 * request code 2, whose product list is shown as a dialog.
 */
package co.zalnevex;

import app.check.BiometricAvailability;

import app.handlers.PointHistoryFragment;

import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.biometric.s_2;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.q0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util3.AppHelper;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.ListHalamanActivity;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.Referral.ReferralActivity;
import co.zalnevex.ULASAN.TestimoniActivity;

import base.BaseActivity;
import app.base.DialogUtils;

import app.toast.ToastUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;

import app.checkout3.CaptchaJsBridge;
import app.checkout3.FileUploader;
import app.checkout3.IconDownloadTask;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.KostumDownloadListener;
import app.checkout3.ResultCallback;
import app.checkout3.TopUpConfirmationFragment;

/**
 * Implements ResultCallback so every FileUploader started here reports back to onResult. Request
 * code 1 carries the page description and code 2 carries a widget's product list.
 */
public class KostumPage extends BaseActivity implements ResultCallback {

    public WebView webView;
    public DeepLinkWebViewClient webViewClient;
    public WebSettings webSettings;
    public ProgressBar progressBar;
    public ChromeClient chromeClient;
    /**
     * Holds the "id_page" extra, or the "id_script" extra when that is absent, or a full URL when
     * the boolean extra "url" is true. openUrl compares it with a URL's last path segment to stop
     * a page from reopening itself.
     */
    public String pageId;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Boxed flag, true by default. onResult sets it to false only when the page's extra JSON
     * carries "bukabrowser": false, and onCreateOptionsMenu reads it on each menu rebuild.
     */
    public Boolean showMenu = true;
    /**
     * The "action_appbar" object from the last page reply. While it is null or its "url_action" is
     * not HTTPS, no item 999 is added to the menu, so the item 999 handler is reached only when
     * this object is set.
     */
    public JSONObject actionAppbar = null;
    /**
     * Read in onRequestPermissionsResult for request 100 under the keys "url", "userAgent",
     * "contentDisposition" and "mimeType", then passed to startDownload.
     */
    public HashMap pendingDownload;
    /**
     * When non-null, loadPage sends it as "token_cf" and shows the loading state. A successful
     * code-1 reply sets it back to null.
     */
    public String cfToken = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kostum_page);
        // The title stays blank until onResult sets it from "nama_page".
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        InsetsScrimDrawable.applyInsetsActivity(KostumPage.this);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        // Stays visible until the web view client or a code-2 reply hides it.
        progressBar.setVisibility(View.VISIBLE);

        chromeClient = new ChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // Third-party cookies are accepted so embedded content can keep its own sessions inside
        // this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webViewClient = new DeepLinkWebViewClient(this);
        // The client gets the progress bar and WebView so it can show and hide loading on its own.
        webViewClient.attachViews(progressBar, webView);
        // daftarkan penerima hasil activity untuk web view client
        s_2 resultCallback = new s_2(24, this);
        q0_2 resultHandler = new q0_2(13);
        resultHandler.g = resultCallback;
        ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
        q0_2 registryCallback = new q0_2(resultHandler, this, 11, false);
        // registerForActivityResult keys it "activity_rq#" plus a counter, so each registration gets its own slot in the
        // registry.
        androidx.activity.result.ActivityResultCallback registryResult = registryCallback;
        resultHandler.f = registerForActivityResult(resultContract, registryResult);
        webViewClient.contactPicker = resultHandler;
        // The client is attached before loadPage, so the first page load already goes through it.
        webView.setWebViewClient(webViewClient);
        pageId = getIntent().getStringExtra("id_page");
        // Starts the server request or direct URL load, whose result arrives asynchronously in
        // onResult.
        loadPage();

        // Pull-to-refresh stays off until a code-1 reply sets "allow_refresh" to 1.
        swipeRefresh.setEnabled(false);
        webView.setDownloadListener(new KostumDownloadListener(this));

        WebView.setWebContentsDebuggingEnabled(false);

    }

    /**
     * Queues a file download through the system DownloadManager, reusing the WebView's cookies and
     * user agent for the request.
     */
    public void startDownload(String sourceUrl, String userAgent, String contentDisposition, String mimeType) {
        // Ambil nama file
        String filename = URLUtil.guessFileName(sourceUrl, contentDisposition, mimeType);

        // The check is case-insensitive on the name, so a guessed "Setup.APK" is refused just like
        // a package-archive MIME type, and nothing is queued.
        if ("application/vnd.android.package-archive".equals(mimeType) || filename.toLowerCase().endsWith(".apk")) {
            ToastUtils.error(
                    1,
                    KostumPage.this,
                    "Download file APK tidak diizinkan").show();
            return;
        }

        // Buat request download
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sourceUrl));
        request.setTitle(filename);
        request.setDescription("Downloading...");
        request.setMimeType(mimeType);

        // Cookie
        String cookies = CookieManager.getInstance().getCookie(sourceUrl);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }

        // Sending the same user agent as the page keeps the server's view of the client consistent
        // between browsing and downloading.
        request.addRequestHeader("User-Agent", userAgent);
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
        );
        // The two flags are OR-ed together, so the download may run over either Wi-Fi or mobile
        // data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The file lands in the public Downloads folder under the guessed name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once and the system runs the transfer in the background, showing a
        // notification that stays after completion.
        dm.enqueue(request);

        ToastUtils.info(
                1,
                KostumPage.this,
                "Sedang mendownload file...").show();
        // Ends the WebView loading state, since a download does not produce a new page.
        webViewClient.finishLoading(webView);
    }

    /**
     * Picks the source of the page in a fixed order: a direct URL, then a page id, then a script
     * id. With none of these present, it only shows an error toast.
     */
    public void loadPage() {
        HashMap<String, String> data;
        if (pageId != null) {
            // With the boolean extra "url" set, pageId holds a full address and is opened without
            // asking the server.
            if (getIntent().getBooleanExtra("url", false)) {
                openUrl(pageId);
            } else {
                data = new HashMap<String, String>();
                // The server address comes from the secure_site_url string resource. The "from"
                // value tells the endpoint that the request comes from this activity.
                data.put("url", getString(R.string.secure_site_url) + "dashboard/get_kostum_page.php");
                data.put("id_page", pageId);
                data.put("from", "activity");
                // The token is only sent when one is pending, and the loading state is shown so
                // the user sees the reload.
                if (cfToken != null) {
                    data.put("token_cf", cfToken);
                    webViewClient.showLoading();
                }
                // Request code 1 routes the reply to the first branch of onResult.
                new FileUploader(KostumPage.this, data, 1, KostumPage.this);

            }
        } else if (getIntent().hasExtra("id_script")) {
            // The script id is stored in pageId, so the loop check in openUrl compares against it
            // as well.
            pageId = getIntent().getStringExtra("id_script");
            data = new HashMap<String, String>();
            data.put("url", getString(R.string.secure_site_url) + "dashboard/get_kostum_page.php");
            data.put("id_script", pageId);
            data.put("from", "activity");
            if (cfToken != null) {
                data.put("token_cf", cfToken);
                webViewClient.showLoading();
            }
            new FileUploader(KostumPage.this, data, 1, KostumPage.this);
        } else {
            ToastUtils.error(
                    1,
                    KostumPage.this,
                    "Silahkan coba restart aplikasi ini").show();
        }
    }

    /**
     * Handles only HTTPS network URLs. Any other scheme is ignored without a message, and any
     * exception is reported instead of crashing.
     */
    public void openUrl(String url) {
        try {
            if (URLUtil.isNetworkUrl(url) && URLUtil.isHttpsUrl(url)) {
                // <editor-fold defaultstate="collapsed" desc="url menuju kostum halaman">
                Uri uri = Uri.parse(url);
                // Matches paths of exactly two segments, "digital" followed by digits. For
                // example, /digital/42 gives segments ["digital","42"], and "42" is then checked
                // against pageId.
                if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("digital") && uri.getLastPathSegment() != null && TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                    // Opening the same id again would fetch this same page in a cycle, so the
                    // activity shows an error and closes instead.
                    if (uri.getLastPathSegment().equals(pageId)) {
                        ToastUtils.error(
                                1,
                                KostumPage.this,
                                "Loop redirect detected. Tidak bisa membuka halaman yang sama").show();
                        finish();
                    } else {
                        webViewClient.handleDeepLink(uri);
                    }
                } else {
                    // When the client does not treat the URL as a shortcode, it sets the matching
                    // user agent and then loads the URL as a normal page.
                    if (!webViewClient.loadShortcodeUrl(uri)) {
                        webViewClient.setUserAgentFor(url);
                        webView.loadUrl(url);
                    }
                }
                // </editor-fold>
            }
        } catch (Exception e) {
            AppHelper.reportError(KostumPage.this, e, null);
        }
    }

    /**
     * Parses the JSON reply of a FileUploader request and acts on it by request code.
     */
    @Override
    public void onResult(int requestCode, String result) {
        ArrayList<RankedItem> listProduk;
        JSONObject obj, obj1, dataSetting;
        switch (requestCode) {
            case 1:
                try {
                    obj = new JSONObject(result);
                    // Any status other than "ok" or "redirect" is treated as an inactive or
                    // deleted page, and the activity closes.
                    if (obj.optString("status").equals("ok")) {
                        // getJSONObject throws when "data" is missing. The JSONException catch
                        // below reports it and shows a retry toast.
                        obj1 = obj.getJSONObject("data");
                        // A pending token means this reply answers a challenge submission. So the
                        // token is spent, the challenge page's history is dropped once loading
                        // finishes, and the JavaScript bridge is removed.
                        if (cfToken != null) {
                            cfToken = null;
                            // hapus history halaman captcha
                            webViewClient.clearHistoryOnFinish = true;
                            // hapus addJavascriptInterface
                            webView.removeJavascriptInterface("AndroidInterface");
                        } else {
                            // pastikan addJavascriptInterface tidak ditambahkan di halaman lain
                            if (obj1 != null && obj1.optString("isi_page", "").contains("challenge_cf")) {
                                webView.addJavascriptInterface(new CaptchaJsBridge(KostumPage.this), "AndroidInterface");
                            }
                        }
                        // An unknown or missing "tipe" loads nothing here, but the title, refresh
                        // and app bar steps below still run.
                        switch (obj1.optString("tipe")) {
                            case "url":
                                openUrl(obj1.optString("isi_page"));
                                break;
                            case "text":
                                GetDomainName domainName = new GetDomainName(KostumPage.this);
                                String mimeType = "text/html";
                                String encoding = "UTF-8";
                                // Using the site URL as base lets relative links and resources in
                                // the decoded HTML resolve against the site. Placeholders are
                                // replaced after decoding.
                                webView.loadDataWithBaseURL(
                                        domainName.getSiteUrl(),
                                        AppHelper.replacePlaceholders(KostumPage.this, DialogUtils.decode(obj1.optString("isi_page"))),
                                        mimeType,
                                        encoding,
                                        null);
                                break;
                            case "kategori":
                                // Category and product pages replace this activity, so back does
                                // not return to the empty custom page.
                                Intent kategoriIntent = new Intent(KostumPage.this, KategoriActivity.class);
                                kategoriIntent.putExtra("id_kategori", DialogUtils.decode(obj1.optString("isi_lainnya")));
                                startActivity(kategoriIntent);
                                finish();
                                break;
                            case "produk":
                                Intent intent = AppHelper.getProductDetailIntent(KostumPage.this);
                                intent.putExtra("id_barang", DialogUtils.decode(obj1.optString("isi_lainnya")));
                                startActivity(intent);
                                finish();
                                break;
                            case "new_kostum":
                                // No WebView load follows for an action page, so the progress bar
                                // is hidden here.
                                progressBar.setVisibility(View.GONE);
                                String isiPage = obj1.optString("isi_page");
                                // "isi_lainnya" is read as the action code. optInt gives 0 when it
                                // is absent or not a number, and handleAction has no case for 0.
                                handleAction(obj1.optInt("isi_lainnya"), isiPage);
                                break;
                        }

                        getSupportActionBar().setTitle(obj1.optString("nama_page"));

                        if (obj1.optString("tipe").equals("text") || obj1.optString("tipe").equals("url")) {
                            // Only a value that starts with "{" is parsed. A malformed object
                            // throws JSONException and falls into the catch below.
                            if (!obj1.optString("isi_lainnya").equals("") && obj1.optString("isi_lainnya").startsWith("{")) {
                                JSONObject otherData = new JSONObject(obj1.optString("isi_lainnya"));
                                // <editor-fold defaultstate="collapsed" desc="sembunyikan menu default action">
                                if (!otherData.optBoolean("bukabrowser", true)) {
                                    showMenu = false;
                                    invalidateOptionsMenu();
                                }
                                // </editor-fold>
                            }
                        }

                        if (obj1.optInt("allow_refresh") == 1) {
                            // Refresh stays off on the challenge page, even when the server allows
                            // it.
                            if (obj1.optString("isi_page", "").contains("challenge_cf")) {
                                swipeRefresh.setEnabled(false);
                            } else {
                                swipeRefresh.setEnabled(true);
                            }
                            // A pull reruns loadPage, which sends the pending token if one is set.
                            swipeRefresh.setOnRefreshListener(
                                    new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            loadPage();
                                        }
                                    }
                            );
                            // Clears any spinner left by a previous pull, in both branches.
                            swipeRefresh.setRefreshing(false);
                        } else {
                            swipeRefresh.setRefreshing(false);
                        }

                        // A key holding a non-object value is skipped, and actionAppbar keeps its
                        // previous value.
                        if (obj1.has("action_appbar") && obj1.optJSONObject("action_appbar") != null) {
                            actionAppbar = obj1.optJSONObject("action_appbar");
                            // <editor-fold defaultstate="collapsed" desc="cek/download icon">
                            if (actionAppbar != null) {
                                if (URLUtil.isHttpsUrl(actionAppbar.optString("url_action"))) {
                                    // Icons are cached under the app cache directory by the file
                                    // name guessed from the URL. The same name is looked up again
                                    // in onCreateOptionsMenu.
                                    File iconDir = new File(getCacheDir(), "icon_cache");
                                    File iconFile;
                                    String filename = URLUtil.guessFileName(actionAppbar.optString("url_action"), null, null);
                                    boolean isShow = false;
                                    if (iconDir.exists() && iconDir.isDirectory()) {
                                        iconFile = new File(iconDir, filename);
                                        if (iconFile.exists() && iconFile.isFile()) {
                                            // The icon is already on disk, so the menu can be
                                            // rebuilt right away with it.
                                            invalidateOptionsMenu();
                                            // tidak perlu download gambar lagi
                                            isShow = true;
                                        }
                                    }
                                    if (!isShow) {
                                        // Without a cached copy, the icon is fetched by
                                        // IconDownloadTask.
                                        new IconDownloadTask(KostumPage.this).execute(actionAppbar.optString("url_action"));
                                    }
                                }
                            }
                            // </editor-fold>
                        }
                    } else if (obj.optString("status").equals("redirect")) {
                        ToastUtils.error(
                                1,
                                KostumPage.this,
                                "Loop detected. Halaman ini mengarah ke kostum halaman lain secara berulang. Pastikan url tujuan halaman ini tidak membuka link kostum halaman dengan tujuan url juga.").show();
                        finish();
                    } else {
                        ToastUtils.error(
                                1,
                                KostumPage.this,
                                "Halaman ini tidak aktif atau telah dihapus").show();
                        finish();
                    }
                } catch (JSONException e) {
                    AppHelper.reportError(KostumPage.this, e, null);
                    ToastUtils.normal(
                            KostumPage.this,
                            "Silahkan ulangi kembali",
                            1).show();
                }
                break;
            case 2:
                try {
                    obj = new JSONObject(result);
                    if (obj.optString("status").equals("ok")) {
                        // As in code 1, a missing "data" object here throws. The outer catch
                        // reports the error.
                        obj1 = obj.getJSONObject("data");
                        listProduk = new ArrayList<>();
                        if (obj1.has("list")) {
                            JSONArray lst = obj1.optJSONArray("list");
                            JSONObject produk;
                            // Each entry becomes a RankedItem holding the id, name and price
                            // strings.
                            for (int i = 0; i < lst.length(); i++) {
                                produk = lst.optJSONObject(i);
                                listProduk.add(new RankedItem(
                                        produk.optString("id_barang"),
                                        produk.optString("nama_barang"),
                                        produk.optString("harga_barang")));

                            }
                        }
                        // An empty or missing list shows no dialog.
                        if (!listProduk.isEmpty()) {
                            // "data_setting" must hold a JSON object string. When it is absent,
                            // optString gives an empty string, the constructor throws, and the
                            // general catch reports it.
                            dataSetting = new JSONObject(obj1.optString("data_setting"));
                            // Collections.sort uses RankedItem's natural ordering, so the item
                            // that ends up first depends on that comparison.
                            Collections.sort(listProduk);
                            // The widget-level caption, input, kontak and scan values are stored
                            // on the first item after sorting.
                            listProduk.get(0).description = obj1.optString("caption");
                            listProduk.get(0).order = obj1.optInt("input");
                            listProduk.get(0).visible = obj1.optBoolean("kontak", false);
                            listProduk.get(0).locked = obj1.optBoolean("scan", false);
                            // The dialog is built from the sorted list plus layout values:
                            // orientation, display name, top and bottom spacing, colours and the
                            // title-hiding flag.
                            AppHelper.showDigitalDialog(
                                    KostumPage.this,
                                    null,
                                    new QuestionResponse(
                                            9,
                                            listProduk,
                                            obj1.optInt("orientasi"),
                                            obj1.optString("nama_tampilan"),
                                            dataSetting.optInt("jarak_atas"),
                                            dataSetting.optInt("jarak_bawah"),
                                            dataSetting.optString("warna_background"),
                                            dataSetting.optString("warna_judul"),
                                            dataSetting.optBoolean("hide_judul")
                                    ));
                        }
                    } else {
                        ToastUtils.error(
                                1,
                                KostumPage.this,
                                "Error : Daftar produk sedang tidak tersedia").show();
                        finish();
                    }
                    // Runs after both the ok and the not-ok branch, ending the loading shown when
                    // action 23 started the request.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    AppHelper.reportError(KostumPage.this, e, null);
                }
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Request 100 goes to the WebView's file chooser, but only while its upload callback is
     * waiting. Every other result, including 888 from InformasiUser, is passed to each visible
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && chromeClient != null && chromeClient.uploadCallback != null) {
            chromeClient.onFileChooserResult(intent, resultCode);
        } else {
            for (Fragment fragment : (List<Fragment>) getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @SuppressLint("GestureBackNavigation")
    @Override
    public void onBackPressed() {
        // Steps back through web history only when the network is available. Offline, the activity
        // closes instead of loading a previous page.
        if (webView.canGoBack()) {
            if (AppHelper.isNetworkAvailable(KostumPage.this)) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button follows the same rule as back: go back in history when possible and
        // online, otherwise close.
        if (itemId == android.R.id.home) {
            if (webView.canGoBack() && AppHelper.isNetworkAvailable(KostumPage.this)) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (itemId == R.id.menuOpenInBrowser) {
            // <editor-fold defaultstate="collapsed" desc="buka browser">
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
            } catch (Exception e) {
            }
            // </editor-fold>
        } else if (itemId == 999) {
            int tipe;
            switch (actionAppbar.optString("tipe")) {
                case "Kategori":
                    tipe = 2;
                    break;
                case "Produk":
                    tipe = 1;
                    break;
                case "Kostum halaman":
                    tipe = 3;
                    break;
                case "store":
                    tipe = 999;
                    break;
                default:
                    tipe = 0;
                    break;
            }
            // The mapped code and "id_selected" are passed to the shared menu action handler.
            AppHelper.handleMenuAction(
                    tipe,
                    actionAppbar.optString("id_selected"), KostumPage.this
            );
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When showMenu is false the default items are not inflated, and clear removes anything
        // already in the menu.
        if (showMenu) {
            getMenuInflater().inflate(R.menu.bro, menu);
        } else {
            menu.clear();
        }

        if (actionAppbar != null && URLUtil.isHttpsUrl(actionAppbar.optString("url_action"))) {
            // Group 1, id 999, order 1. The id must match the check in onOptionsItemSelected.
            MenuItem item = menu.add(1, 999, 1, "Action");
            File iconDir = new File(getCacheDir(), "icon_cache");
            File iconFile;
            String filename = URLUtil.guessFileName(actionAppbar.optString("url_action"), null, null);
            Drawable d = null;
            // The icon is taken only from the cache file written for the same guessed name.
            // Without it, the item stays with the title "Action" and no icon.
            if (iconDir.exists() && iconDir.isDirectory()) {
                iconFile = new File(iconDir, filename);
                if (iconFile.exists() && iconFile.isFile()) {
                    File imgFile = new File(iconFile.getAbsolutePath());
                    if (imgFile.exists()) {
                        Drawable icon = Drawable.createFromPath(imgFile.getAbsolutePath());
                        if (icon != null) {
                            if (icon instanceof BitmapDrawable) {
                                // resize icon
                                float density = getResources().getDisplayMetrics().density;
                                int iconSize;
                                // Picks the icon size in dp by screen density. For example, at
                                // density 3.0 the size is 32 dp, which is 96 px; at 2.0 it is 28
                                // dp, which is 56 px; at 1.5 it is 24 dp, which is 36 px.
                                if (density >= 3.0f) {
                                    iconSize = 32;
                                } else if (density >= 2.0f) {
                                    iconSize = 28;
                                } else {
                                    iconSize = 24;
                                }
                                // Adding 0.5 before the int cast rounds to the nearest pixel. For
                                // example, 24 × 1.75 = 42.0 becomes 42, and 24 × 1.33 = 31.92
                                // becomes 32.
                                int pixelSize = (int) (iconSize * density + 0.5f);
                                // Both sides are scaled to the same size, so a non-square source
                                // is stretched into a square.
                                Bitmap scaledIcon = Bitmap.createScaledBitmap(((BitmapDrawable) icon).getBitmap(), pixelSize, pixelSize, true);
                                d = new BitmapDrawable(getResources(), scaledIcon);
                            } else {
                                d = icon;
                            }
                        }
                    }
                    // paksa ubah warna jadi putih
                    if (actionAppbar.optString("url_action").startsWith("https://storage1.shop-platform.example/icon/") || actionAppbar.optString("url_action").startsWith("https://download.shop-platform.example/icon/")) {
                        DrawableCompat.setTint(
                                d,
                                Color.WHITE
                        );
                    }
                    item.setIcon(d);
                    // Keeps the action visible in the app bar instead of moving it to the overflow
                    // menu.
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }

        // Returning true makes the menu display.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
        // Results that arrive while the activity is closing are ignored.
        if (!isFinishing()) {
            switch (requestCode) {
                case 100:
                    // Request 100 needs the first two permissions granted. Only then is the stored
                    // download restarted.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (pendingDownload != null) {
                            startDownload(
                                    (String) pendingDownload.get("url"),
                                    (String) pendingDownload.get("userAgent"),
                                    (String) pendingDownload.get("contentDisposition"),
                                    (String) pendingDownload.get("mimeType")
                            );
                        }
                    } else {
                        // Permission Denied: keluar tanpa download
                        ToastUtils.normal(
                                KostumPage.this,
                                "Izin aplikasi diperlukan.",
                                1).show();
                    }
                    break;
                default:
                    // Any other request code in this overload just shows a reminder that
                    // permission is needed.
                    ToastUtils.normal(
                            KostumPage.this,
                            "Izin aplikasi diperlukan",
                            1).show();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 2 only tells the user to pick a file again once all three permissions are
        // granted. The chooser itself is not reopened.
        if (requestCode == 2) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.warning(
                        1,
                        KostumPage.this,
                        "Silahkan tekan pilih file kembali"
                ).show();
            }
        } else {
            // Other request codes are passed on to each visible fragment.
            for (Fragment fragment : (List<Fragment>) getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Runs a numbered app action. Most cases open another screen and close this one, and codes not
     * handled below do nothing. Any exception is reported rather than thrown.
     */
    public void handleAction(int action, String params) {
        /*
         * 5 lihat promo
         * 6 keranjang
         * 7 informasi user
         * 8 alamat saya
         * 9 chat
         * 10 favorit
         * 11 topup saldo
         * 12 riwayat saldo
         * 13 semua halaman
         * 14 kontak
         * 15 peraturan
         * 16 setting
         * 17 tentang
         * 18 tutup semua activity
         * 19 dapatkan kode referral
         * 20 buka fingerprint
         * 21 buka review seller
         * 22 cairkan saldo
         * 23 buka widget
         * 24 lihat poin
         */
        try {
            JSONObject obj;
            switch (action) {
                case 5:
                    // promo
                    startActivity(new Intent(KostumPage.this, PromoActivity.class));
                    finish();
                    break;
                case 6:
                    // keranjang
                    if (AppHelper.getUserId(KostumPage.this).equals("none")) {
                        ToastUtils.info(
                                1,
                                KostumPage.this,
                                "Silahkan login terlebih dulu").show();
                        AppHelper.redirectToLogin(KostumPage.this);
                        finish();
                    } else {
                        startActivity(new Intent(KostumPage.this, KeranjangBelanja.class));
                        finish();
                    }
                    break;
                case 7:
                    // informasi user
                    if (AppHelper.getUserId(KostumPage.this).equals("none")) {
                        AppHelper.redirectToLogin(KostumPage.this);
                        finish();
                    } else {
                        Intent infoUser = new Intent(KostumPage.this, InformasiUser.class);
                        // Started for result with code 888 and without finish, so the result comes
                        // back to onActivityResult here.
                        startActivityForResult(infoUser, 888);
                    }
                    break;
                case 8:
                    // alamat saya
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        startActivity(new Intent(KostumPage.this, AlamatSaya.class));
                        finish();
                    }
                    break;
                case 9:
                    // chat
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {

                        // Unlike most actions, chat keeps this page open underneath.
                        startActivity(new Intent(KostumPage.this, SemuaChatActivity.class));
                    }
                    break;
                case 10:
                    // favorit
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        startActivity(new Intent(KostumPage.this, FavoriteActivity.class));
                        finish();
                    }
                    break;
                case 11:
                    // topup
                    if (AppHelper.getUserId(KostumPage.this).equals("none")) {
                        // Without login, top-up only shows a toast and exits the switch. No login
                        // redirect happens and the page stays open.
                        ToastUtils.info(
                                1,
                                KostumPage.this,
                                "Silahkan login terlebih dulu").show();
                        break;
                    }

                    // When top-up is on hold, a confirmation fragment titled "Topup" plus the
                    // balance name is shown instead of starting top-up.
                    if (AppHelper.isTopupHold(KostumPage.this)) {
                        TopUpConfirmationFragment frg = new TopUpConfirmationFragment();
                        frg.show4(getSupportFragmentManager(), "Topup " + AppHelper.getSaldoName(KostumPage.this));
                    } else {
                        AppHelper.startTopup(KostumPage.this, getSupportFragmentManager(), false);
                    }

                    break;
                case 12:
                    // riwayat saldo
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        startActivity(new Intent(KostumPage.this, SaldoHistoryActivity.class));
                        finish();
                    }
                    break;
                case 13:
                    startActivity(new Intent(KostumPage.this, ListHalamanActivity.class));
                    finish();
                    break;
                case 14:
                    startActivity(new Intent(KostumPage.this, KontakActivity.class));
                    finish();
                    break;
                case 15:
                    // peraturan
                    startActivity(new Intent(KostumPage.this, PeraturanActivity.class));
                    finish();
                    break;
                case 16:
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        startActivity(new Intent(KostumPage.this, SettingsActivity.class));
                        finish();
                    }

                    break;
                case 17:
                    // tentang
                    startActivity(new Intent(KostumPage.this, AboutActivity.class));
                    finish();
                    break;
                case 18:
                    // tutup semua activity
                    finishAffinity();
                    break;
                case 19:
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        // dapatkan kode referral
                        Intent intent = new Intent(KostumPage.this, ReferralActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 20:
                    // buka fingerprint
                    new BiometricAvailability(27, KostumPage.this).startFingerprintRegistration();
                    break;
                case 21:
                    // buka review seller
                    Intent toko = new Intent(KostumPage.this, TestimoniActivity.class);
                    startActivity(toko);
                    finish();
                    break;
                case 22:
                    // cairkan saldo
                    Intent intent = new Intent(KostumPage.this, SaldoHistoryActivity.class);
                    // The "cairkan" extra set to 1 opens the balance history screen in its
                    // withdrawal mode.
                    intent.putExtra("cairkan", 1);
                    startActivity(intent);
                    finish();
                    break;
                case 23:
                    // params must be a JSON object string with "id_tampilan". Otherwise nothing
                    // happens.
                    if (!params.equals("") && params.startsWith("{")) {
                        try {
                            obj = new JSONObject(params);
                            if (obj.has("id_tampilan")) {
                                progressBar.setVisibility(View.VISIBLE);
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("url", getString(R.string.secure_site_url) + "aplikasi/get_individual_widget.php");
                                data.put("id_tampilan", obj.optString("id_tampilan"));
                                // Request code 2 sends the widget reply to the second branch of
                                // onResult, which hides the progress bar shown just before.
                                new FileUploader(this, data, 2, this);
                            }
                        } catch (Exception e) {
                            AppHelper.reportError(KostumPage.this, e, null);
                        }
                    }
                    break;
                case 24:
                    // lihat poin
                    if (AppHelper.checkLoginAndActive(KostumPage.this)) {
                        PointHistoryFragment historyFragment = new PointHistoryFragment();
                        historyFragment.show(getSupportFragmentManager(), "lihat_poin");
                        // Set after show so that closing the point history also closes this page.
                        historyFragment.finishOnDismiss = true;
                    }
                    break;
            }
        } catch (Exception e) {
            AppHelper.reportError(KostumPage.this, e, null);
        }
    }

}
