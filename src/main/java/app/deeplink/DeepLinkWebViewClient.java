/*
 * Turns WebView navigation into app actions: it tags the user agent, dims the page behind a
 * progress bar while loading, swaps failed main-frame loads for bundled error pages, and routes
 * links to native screens, dialogs or outside apps. shouldOverrideUrlLoading is the entry point:
 * external schemes go to the system, and http(s) links on an allowed domain go to handleDeepLink.
 * Links it declines go on to loadShortcodeUrl. setupWebView or attachViews must run first to store
 * the WebView, record the base user agent and set webReady. Only attachViews supplies the progress
 * bar the loading methods need.
 */
package app.deeplink;

import app.checkout3.FileUploader;
import app.checkout3.TopUpFragment;
import app.core2.AlertParams;
import app.common.DialogUtils;
import app.core2.AlertDialogBuilder;
import app.auth.MessagingHolder;
import app.bulk.BulkListFragment;
import app.errors2.Call;
import app.handlers.DialogClickHandler;
import app.handlers.PointHistoryFragment;
import http.ClientBuilder;
import http.HttpClient;
import http.Request;
import app.httputil.DurationUtils;
import app.interceptor.UserAgentInterceptor;
import app.pin.PinOptionsFragment;
import app.print.ActivityResultDelegate;
import app.toast.ToastUtils;
import app.webpayment.WebViewActivity;
import app.util3.AppHelper;
import receipt.TransactionDetailDialog;
import scanner.ScannerFragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.s_2;
import androidx.biometric.v_2;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.q0_2;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.CariActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistorySingleActivity;
import co.zalnevex.GetDomainName;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;
import co.zalnevex.KONFIRMASI.KostumTransaksiDibuat;
import co.zalnevex.KategoriActivity;
import co.zalnevex.KontakActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.NOTIFIKASI.NotifikasiActivity;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.PeraturanActivity;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.ListTransaksiActivity;
import co.zalnevex.UbahPassword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one host activity. Many branches test the activity's concrete type
 * (KostumPage, Dashboard_New, KostumDetailTransaksi, KostumTransaksiDibuat, WebViewActivity,
 * KostumDetailProduk) and either skip the action or take another path when it differs.
 */
public class DeepLinkWebViewClient extends WebViewClient {
    /**
     * Serves as context for every intent, toast, dialog and preference read here, and is the
     * target of every startActivity call.
     */
    public final Activity activity;
    /**
     * Null until setupWebView or attachViews runs; the loading and user-agent methods check it
     * before touching the view.
     */
    public WebView webView;
    /**
     * Only attachViews sets this. While it is null, showLoading, loadShortcodeUrl and
     * finishLoading all skip their work, and loadShortcodeUrl returns false.
     */
    public ProgressBar progressBar;
    /**
     * Assigned from outside. ambil_kontak links call its n() only when it is set, but openScanner
     * reads its g field without a check.
     */
    public q0_2 contactPicker;
    /**
     * Assigned from outside. While the fragment is visible, finishLoading copies page titles into
     * it and start_topup links submit amounts to it; otherwise start_topup links are swallowed.
     */
    public TopUpFragment topupFragment;
    /**
     * When true, every finished page load wipes the back history, so the back button cannot return
     * to pages loaded before it.
     */
    public Boolean clearHistoryOnFinish = false;
    /**
     * Set by both setup methods. It decides whether an unhandled http(s) link falls to
     * loadShortcodeUrl or to AppHelper.handleNotificationAction.
     */
    public Boolean webReady = false;
    /**
     * The WebView's user agent as it was before the app suffix was added. setUserAgentFor rebuilds
     * from it; building from the current string instead would stack one more suffix per
     * navigation.
     */
    public String baseUserAgent;

    /**
     * Only stores the activity; setupWebView or attachViews must follow before page events arrive.
     */
    public DeepLinkWebViewClient(Activity context) {
        activity = context;
    }

    /**
     * Variant for screens without a progress bar, so the loading indicator never shows. The suffix
     * reads api_key_store from the "settings" preferences, falling back to "none".
     */
    public final void setupWebView(WebView view) {
        webView = view;
        webReady = true;
        WebSettings settings = view.getSettings();
        String progressDialogString = settings.getUserAgentString();
        // Captured before the suffix is appended, so baseUserAgent never contains the suffix even
        // if this method runs twice on the same view.
        baseUserAgent = progressDialogString;
        // the user agent carries the package name and the store's API key
        String ua = progressDialogString + " " + view.getContext().getPackageName() + " Bukaolshop (((" + view.getContext().getSharedPreferences("settings", 0).getString("api_key_store", "none") + ")))";
        settings.setUserAgentString(ua);
    }

    /**
     * Same user-agent setup as setupWebView, plus the progress bar; both views must belong to the
     * same screen, since loading state dims webView and toggles loading together.
     */
    public final void attachViews(ProgressBar loading, WebView view) {
        progressBar = loading;
        webView = view;
        webReady = true;
        WebSettings settings = view.getSettings();
        String progressDialogString = settings.getUserAgentString();
        baseUserAgent = progressDialogString;
        // The suffix format here, in setupWebView and in setUserAgentFor must stay identical,
        // because setUserAgentFor rewrites it on every http(s) navigation.
        String ua = progressDialogString + " " + view.getContext().getPackageName() + " Bukaolshop (((" + view.getContext().getSharedPreferences("settings", 0).getString("api_key_store", "none") + ")))";
        settings.setUserAgentString(ua);
    }

    /**
     * The store's API key goes in the user agent only to the shop's own pages; any other site
     * gets "none" in its place.
     */
    public final void setUserAgentFor(String url) {
        // Does nothing before setup has run. Example: a link to an allowed shop domain gets the
        // stored key, while an outside link gets the literal "none" between the triple
        // parentheses.
        if (webView != null && baseUserAgent != null) {
            // GetDomainName is built afresh on every call, so the allowed-domain decision always
            // uses the activity's current state rather than a cached result.
            String key = new GetDomainName(activity).isAllowedUrl(url) ? webView.getContext().getSharedPreferences("settings", 0).getString("api_key_store", "none") : "none";
            webView.getSettings().setUserAgentString(baseUserAgent + " " + webView.getContext().getPackageName() + " Bukaolshop (((" + key + ")))");
        }
    }

    /**
     * Returns true only when it takes over the load as a background request; false lets the
     * WebView load the URL itself. It works only on KostumPage with both views attached.
     */
    public final Boolean loadShortcodeUrl(Uri uri) {
        if (progressBar!=null && webView!=null && activity instanceof KostumPage) {
            // The page is dimmed before the shortcode test, so an ordinary link also dims it. The
            // WebView then loads that page and onPageFinished undoes the dimming through
            // finishLoading.
            progressBar.setVisibility(View.VISIBLE);
            webView.setAlpha(0.5F);
            boolean isShortcode = false;
            // A link counts as shortcode when bukaolshop_shortcode is exactly "true", or when a
            // shortcode parameter is present with any value. Example: "?shortcode=" qualifies
            // because the empty value is non-null, but "?bukaolshop_shortcode=1" does not.
            if (uri != null && (uri.getQueryParameter("bukaolshop_shortcode") != null && uri.getQueryParameter("bukaolshop_shortcode").equals("true") || uri.getQueryParameter("shortcode") != null)) {
                isShortcode = true;
            }

            if (isShortcode) {
                String progressDialogString = uri.toString();
                if (activity != null) {
                    // shortcode links are fetched with a marked user agent; the callback handles the response
                    String ua = activity.getPackageName() + " Bukaolshop  Bukaolshop_using_shortcode";
                    // The fetch uses its own client rather than the WebView, so it carries only
                    // the marker user agent set by the interceptor, not the WebView's suffix with
                    // the key.
                    ClientBuilder clientBuilder = new ClientBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // Connection timeout of 60 seconds, passed through
                    // DurationUtils.checkDuration.
                    clientBuilder.timeout = DurationUtils.checkDuration(60L, timeUnit);
                    UserAgentInterceptor interceptor = new UserAgentInterceptor(ua);
                    clientBuilder.interceptors.add(interceptor);
                    HttpClient client = new HttpClient(clientBuilder);
                    MessagingHolder holder = new MessagingHolder(3);
                    holder.setUrl(progressDialogString);
                    Request request = holder.buildRequest();
                    // enqueue runs the request asynchronously, and s_2 receives the response with
                    // this client. The method returns true at once, so the page stays dimmed until
                    // that callback acts.
                    Call initDataCall = new Call(client, request, false);
                    initDataCall.enqueue(new s_2(18, this));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same guard as loadShortcodeUrl: it has no effect without a progress bar, a WebView
     * and a KostumPage host.
     */
    public void showLoading() {
        if (progressBar!=null && webView!=null && activity instanceof KostumPage) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setAlpha(0.5F);
        }
    }

    /**
     * Reads the title from the view argument rather than the field. shouldOverrideUrlLoading also
     * calls it before handing a non-web link to another app, so the dimmed state does not linger.
     */
    public void finishLoading(WebView view) {
        if (progressBar!=null && webView!=null) {
            // Only these two activity types show the page title in their action bar; other hosts
            // keep their own title.
            if (activity instanceof KostumPage) {
                ((KostumPage)activity).getSupportActionBar().setTitle(view.getTitle());
            } else if (activity instanceof KostumDetailTransaksi) {
                ((KostumDetailTransaksi)activity).getSupportActionBar().setTitle(view.getTitle());
            }
            // The top-up fragment mirrors the page title in its confirm text, but only while it is
            // visible.
            if (topupFragment!=null && topupFragment.isVisible()) {
                TextView title = topupFragment.confirmText;
                String text = view.getTitle();
                title.setText(text);
            }
            progressBar.setVisibility(View.GONE);
            webView.setAlpha(1.0F);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        finishLoading(view);
        // With clearHistoryOnFinish set, history is cleared after each page finishes, so the page
        // just loaded becomes the only entry.
        if (webView!=null && clearHistoryOnFinish) {
            webView.clearHistory();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from subresources such as images or frames are ignored; only a failed top-level
        // page is replaced.
        if (request.isForMainFrame()) {
            // Keeps the low 24 bits of the theme colour, so format prints exactly six hex digits
            // without the alpha byte.
            int progressDialogString = 16777215 & activity.getColor(R.color.colorPrimary);
            String hexColor = String.format("%06X", progressDialogString);
            // Error code -6 and the disconnected description both lead to offline.html. Any other
            // error, such as "net::ERR_NAME_NOT_RESOLVED", leads to host.html with that
            // description in its error parameter.
            if (error.getErrorCode() != -6 && !error.getDescription().equals("net::ERR_INTERNET_DISCONNECTED")) {
                view.loadUrl("file:///android_asset/host.html?url=" + request.getUrl().toString() + "&error=" + error.getDescription() + "&warna=" + hexColor);
            } else {
                view.loadUrl("file:///android_asset/offline.html?url=" + request.getUrl().toString() + "&warna=" + hexColor);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        // These messaging, app-store and video prefixes skip every in-app check and go straight to
        // the system viewer in the final else.
        if (!url.startsWith("whatsapp://") && !url.startsWith("tg:") && !url.startsWith("https://play.google.com/store/apps/details?") && !url.startsWith("https://www.youtube.com/") && !url.startsWith("https://youtu.be/") && !url.startsWith("market://")) {
            // Exact match only; this special link opens the contact screen no matter which page
            // sent it.
            if (url.equals("bo://gotocontactbo")) {
                Intent i = new Intent(activity, KontakActivity.class);
                activity.startActivity(i);
                return true;
            } else {
                // Any remaining non-web scheme, such as mailto: or intent links, is offered to
                // other apps through ACTION_VIEW.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    finishLoading(webView);

                    try {
                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        activity.startActivity(i);
                        handled = true;
                    } catch (ActivityNotFoundException e1) {
                        return false;
                    } catch (Exception e1) {
                        return true;
                    }

                    return handled;
                } else {
                    Uri uri = Uri.parse(url);
                    // The user agent is updated before any routing decision, so if the WebView
                    // does load this URL, the key is present only for allowed domains.
                    setUserAgentFor(url);

                    try {
                        Intent i;
                        // Only the exact value "true" in either parameter counts. If launching the
                        // browser fails, handled stays false and the link continues into in-app
                        // routing.
                        if (uri != null && (uri.getQueryParameter("bukaolshop_open_browser") != null && uri.getQueryParameter("bukaolshop_open_browser").equals("true") || uri.getQueryParameter("open_browser") != null && uri.getQueryParameter("open_browser").equals("true"))) {
                            try {
                                i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                activity.startActivity(i);
                                handled = true;
                            } catch (Exception ignored) {
                            }

                            if (handled) {
                                return true;
                            }
                        }

                        // Only allowed domains are offered to handleDeepLink. When it returns
                        // false, because the path is unknown or an exception was logged, the link
                        // continues to the shortcode check.
                        GetDomainName domainName = new GetDomainName(activity);
                        boolean isAllowedUrl = domainName.isAllowedUrl(url);
                        if (isAllowedUrl && handleDeepLink(uri)) {
                            return true;
                        }

                        // loadShortcodeUrl's answer is returned directly, so an ordinary page gets
                        // false and the WebView loads it. The notification fallback runs only when
                        // no setup method was ever called.
                        if (webReady) {
                            return loadShortcodeUrl(uri);
                        }
                        AppHelper.handleNotificationAction(activity, "url", url, "", "");
                    } catch (Exception e) {
                        // After logging, the same fallback as the normal path runs, so a failure
                        // during routing still ends in a page load or a notification action.
                        AppHelper.reportError(activity, e, null);
                        if (webReady) {
                            return loadShortcodeUrl(uri);
                        }
                        AppHelper.handleNotificationAction(activity, "url", url, "", "");
                    }

                    return true;
                }
            }
        } else {
            // Only a missing app is caught here; the toast tells the user no app was found, and
            // true stops the WebView from showing the raw scheme.
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(activity, "Aplikasi tidak ditemukan", Toast.LENGTH_LONG).show();
                return true;
            }
        }
    }

    /**
     * Picks an action from the first path segment, checked in order, then from query parameters.
     * True means the link was consumed, including branches that only show a toast or do nothing.
     * False sends it back to the caller's shortcode and page-load path. Any exception is logged
     * and turns into false.
     */
    public Boolean handleDeepLink(Uri uri) {
        try {
            Intent i;
            // A bare domain link: WebViewActivity returns false so the page loads in place, and
            // any other host restarts at the dashboard.
            if (uri.getPathSegments().isEmpty()) {
                if (activity instanceof WebViewActivity) {
                    return false;
                } else {
                    i = new Intent(activity, Dashboard_New.class);
                    // new task, clearing the existing one
                    i.setFlags(268468224);
                    activity.startActivity(i);
                    return true;
                }
            } else if (!(uri.getPathSegments().size() !=  1 || !((String)uri.getPathSegments().get(0)).equals("kategori")) && activity instanceof Dashboard_New) {
                ((Dashboard_New)activity).selectMenuItem(2);
                return true;
            } else if (!(uri.getPathSegments().size() !=  2 || !((String)uri.getPathSegments().get(0)).equals("kategori"))) {
                String val = ((String)uri.getPathSegments().get(1)).substring(((String)uri.getPathSegments().get(1)).lastIndexOf("-") + 1).trim();
                i = new Intent(activity, KategoriActivity.class);
                i.putExtra("id_kategori", val);
                activity.startActivity(i);
                return true;
            } else if (!(uri.getPathSegments().size() !=  2 || !((String)uri.getPathSegments().get(0)).equals("produk"))) {
                // Same id extraction as categories. A non-numeric id such as "produk/kaos" opens
                // nothing but still drops to the final return true.
                String val = ((String)uri.getPathSegments().get(1)).substring(((String)uri.getPathSegments().get(1)).lastIndexOf("-") + 1).trim();
                if (!val.isEmpty() && TextUtils.isDigitsOnly(val)) {
                    // getBooleanQueryParameter is true whenever the parameter is present and not
                    // "false" or "0", so any note text counts. The direct checkout always sends
                    // quantity 1; if the login check fails, nothing opens and the method still
                    // returns true.
                    if (uri.getBooleanQueryParameter("catatan", false)) {
                        if (AppHelper.checkLoginAndActive(activity)) {
                            i = AppHelper.getCheckoutIntent(activity, true);
                            i.putExtra("id_barang", val);
                            i.putExtra("jumlah_item", "1");
                            i.putExtra("catatan", uri.getQueryParameter("catatan"));
                            i.putExtra("catatan_tambahan", buildAddInfoJson(uri));
                            // nominal also uses the boolean check, so "nominal=0" is left out of
                            // the checkout intent.
                            if (uri.getBooleanQueryParameter("nominal", false)) {
                                i.putExtra("nominal", uri.getQueryParameter("nominal"));
                            }
                            activity.startActivity(i);
                            return true;
                        }
                    } else {
                        List items;
                        // Takes every value of the repeated parameter in order:
                        // "?list_catatan=A&list_catatan=B" becomes the bulk list ["A","B"].
                        if (!(uri.getQueryParameter("list_catatan") == null)) {
                            try {
                                items = new ArrayList(uri.getQueryParameters("list_catatan"));
                                i = AppHelper.getCheckoutIntent(activity, true);
                                i.putExtra("id_barang", val);
                                i.putStringArrayListExtra("list_bulk", (ArrayList) items);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                ToastUtils.error(activity, e.getMessage()).show();
                            }
                            return true;
                        } else if (uri.getBooleanQueryParameter("list_catatan_json", false)) {
                            try {
                                // The parameter must hold a JSON array. Each element is read with
                                // getString, so numbers become their text. A parse failure shows
                                // the exception message, and true is returned either way.
                                JSONArray jsonArr = new JSONArray(uri.getQueryParameter("list_catatan_json"));
                                items = new ArrayList();
                                for (int i2 = 0; i2 < jsonArr.length(); i2++) {
                                    String item = jsonArr.getString(i2);
                                    items.add(item);
                                }
                                i = AppHelper.getCheckoutIntent(activity, true);
                                i.putExtra("id_barang", val);
                                i.putStringArrayListExtra("list_bulk", (ArrayList) items);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                ToastUtils.error(activity, e.getMessage()).show();
                            }
                            return true;
                        } else if (uri.getBooleanQueryParameter("list_catatan_barcode_awal", false) && uri.getBooleanQueryParameter("list_catatan_barcode_akhir", false)) {
                            try {
                                String qty = uri.getQueryParameter("list_catatan_barcode_awal");
                                String catatan = uri.getQueryParameter("list_catatan_barcode_akhir");
                                Integer qtyInt = null;
                                if (!(qty == null || qty.isEmpty() || catatan == null || catatan.isEmpty())) {
                                    if(TextUtils.isDigitsOnly(qty) && TextUtils.isDigitsOnly(catatan)){
                                        // calculateRangeCount's result decides the outcome: -1, -2
                                        // and -3 each show their own toast, a positive count
                                        // builds the list, and null or 0 does nothing.
                                        qtyInt = AppHelper.calculateRangeCount(qty, catatan);
                                        if (qtyInt != null) {
                                            if (qtyInt == -1) {
                                                ToastUtils.defaultError(activity).show();
                                            } else if(qtyInt == -2) {
                                                ToastUtils.error(activity, "5 angka terakhir pada barcode akhir harus lebih tinggi dibanding barcode awal").show();
                                            } else if(qtyInt == -3) {
                                                ToastUtils.error(activity, "Pastikan code awal dan akhir memiliki kesamaan").show();
                                            } else if(qtyInt > 0) {
                                                // barcodes are the start code with its last 5 digits counted up, keeping leading zeros
                                                items = new ArrayList();
                                                // Example: start "8991000120" with a count of 3
                                                // gives base "89910" and 120, producing 8991000120,
                                                // 8991000121 and 8991000122. A start code shorter
                                                // than 5 digits makes substring throw, and the catch
                                                // below shows that message.
                                                String base = qty.substring(0, qty.length() - 5);
                                                int xx = Integer.parseInt(qty.substring(qty.length() - 5));
                                                for (int i2 = 0; i2 < qtyInt; ++i2) {
                                                    items.add(base + String.format(Locale.US, "%05d", xx+i2));
                                                }
                                                i = AppHelper.getCheckoutIntent(activity, true);
                                                i.putExtra("id_barang", val);
                                                i.putStringArrayListExtra("list_bulk", (ArrayList) items);
                                                activity.startActivity(i);
                                            }
                                        }
                                    }
                                    else {
                                        ToastUtils.error(activity, "Pastikan hanya mengandung angka").show();
                                    }
                                } else {
                                    ToastUtils.error(activity, "Pastikan kode awal dan kode akhir tidak kosong").show();
                                }
                            } catch (Exception e) {
                                ToastUtils.error(activity, e.getMessage()).show();
                            }
                            return true;
                        } else if (uri.getBooleanQueryParameter("aksi", false)) {
                            // the template product page does its own actions (beli, cart with the variant, favorit)
                            if (activity instanceof KostumDetailProduk) {
                                ((KostumDetailProduk) activity).handleAction(uri.getQueryParameter("aksi"));
                                return true;
                            }
                            // Reached only outside KostumDetailProduk. As with the other boolean
                            // checks, "aksi=0" or "aksi=false" skips this branch and opens the
                            // product page instead.
                            if (uri.getQueryParameter("aksi").equals("cart")) {
                                DialogUtils.addToCart(activity, val);
                            } else if (uri.getQueryParameter("aksi").equals("favorit")) {
                                DialogUtils.addToFavorite(activity, val);
                            } else {
                                ToastUtils.show(activity, "Aksi tidak ditemukan", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        } else {
                            // A plain product link with none of the special parameters opens the
                            // product detail screen for that id.
                            i = AppHelper.getProductDetailIntent(activity);
                            i.putExtra("id_barang", val);
                            activity.startActivity(i);
                            return true;
                        }
                    }
                }
            } else if ((
                    uri.getPathSegments().size() != 1 ||
                            !((String) uri.getPathSegments().get(0)).equals("search") ||
                            uri.getQueryParameter("q") == null
            )) {
                // Entered for everything except a single "search" segment carrying q, which is
                // handled in the last else. A first segment that matches no branch below reaches
                // return false, so the WebView loads it.
                if (uri.getPathSegments().get(0).equals("ambil_kontak")) {
                    if (contactPicker != null) {
                        contactPicker.n();
                    }
                    return true;
                } else if (!uri.getPathSegments().get(0).equals("scan_barcode") && !((String) uri.getPathSegments().get(0)).startsWith("scan_barcode_")) {
                    if (!uri.getPathSegments().get(0).equals("scan_qr") && !((String) uri.getPathSegments().get(0)).startsWith("scan_qr_")) {
                        if (uri.getPathSegments().get(0).equals("scan_all") || ((String) uri.getPathSegments().get(0)).startsWith("scan_all_")) {
                            // The text after the last underscore becomes the count: "scan_all_3"
                            // gives "3", while plain "scan_all" gives "all", which openScanner
                            // ignores as non-numeric.
                            String val = ((String) uri.getPathSegments().get(0)).substring(((String)uri.getPathSegments().get(0)).lastIndexOf('_') + 1);
                            openScanner("all", val);
                            return true;
                        } else if ((
                                uri.getPathSegments().get(0).equals("konfirmasi_pembayaran") &&
                                        uri.getQueryParameter("nomor_pembayaran")!=null
                        )) {
                            // aksi=otomatis opens the payment page only on a transaction detail
                            // host; any other case opens the manual confirmation screen for that
                            // payment number.
                            if (uri.getQueryParameter("aksi")!=null && uri.getQueryParameter("aksi").equals("otomatis") && activity instanceof KostumDetailTransaksi) {
                                ((KostumDetailTransaksi)activity).openPaymentPage();
                            } else {
                                i = new Intent(activity, KonfirmasiPembayaran.class);
                                i.putExtra("nomor_pembayaran", uri.getQueryParameter("nomor_pembayaran"));
                                activity.startActivity(i);
                            }
                            return true;
                        } else if ((
                                uri.getPathSegments().get(0).equals("konfirmasi_terima_barang") &&
                                        uri.getQueryParameter("nomor_pembayaran")!=null &&
                                        activity instanceof KostumDetailTransaksi
                        )) {
                            ((KostumDetailTransaksi)activity).showConfirmReceiptDialog();
                            // Only a KostumDetailTransaksi host shows the receipt dialog;
                            // elsewhere this link matches no branch and reaches return false.
                            return true;
                        } else if (uri.getPathSegments().get(0).equals("ganti-rekening")) {
                            // Changing the payment account goes to a different screen depending on
                            // the host; other hosts ignore the link but still consume it.
                            if (activity instanceof KostumTransaksiDibuat) {
                                ((KostumTransaksiDibuat)activity).showPaymentDialog();
                            } else if (activity instanceof KostumDetailTransaksi) {
                                ((KostumDetailTransaksi)activity).openPaymentPage();
                            }
                            return true;
                        } else if ((
                                uri.getPathSegments().get(0).equals("start_topup") &&
                                        uri.getQueryParameter("jumlah_topup")!=null
                        )) {
                            // Without a visible top-up fragment, the link is consumed silently.
                            if (topupFragment!=null && topupFragment.isVisible()) {
                                String val = uri.getQueryParameter("jumlah_topup");
                                // Accepts 4 to 8 characters. "10.000" is not all digits, so it is
                                // stripped to "10000" and submitted. "abcd" strips to empty and
                                // "500" is too short; both show the thousands prompt. At most 8
                                // digits always fit parseInt.
                                if (val != null && !val.isEmpty() && val.length()>3 && val.length()<9) {
                                    if (TextUtils.isDigitsOnly(val)) {
                                        topupFragment.submitTopUp(Integer.parseInt(val));
                                    } else {
                                        val = val.replaceAll("[^0-9]","");
                                        if (val.isEmpty()) {
                                            AlertDialogBuilder builder = new AlertDialogBuilder(activity, 5);
                                            builder.params.message = "Silahkan input nominal dalam ribuan";
                                            builder.show();
                                        } else {
                                            topupFragment.submitTopUp(Integer.parseInt(val));
                                        }
                                    }
                                } else {
                                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 5);
                                    builder.params.message = "Silahkan input nominal dalam ribuan";
                                    builder.show();
                                }
                            }
                            return true;
                        } else if (uri.getPathSegments().get(0).equals("pages")) {
                            // The whole raw query is the key, so "pages?promo" matches but
                            // "pages?promo&x=1" matches nothing. An empty query skips this block
                            // and drops to the final return true.
                            String segments = uri.getQuery();
                            if (!TextUtils.isEmpty(segments)) {
                                i = null;
                                switch (segments) {
                                    case "informasi":
                                        i = new Intent(activity, PeraturanActivity.class);
                                        break;
                                    case "kontak":
                                        i = new Intent(activity, KontakActivity.class);
                                        break;
                                    case "promo":
                                        i = new Intent(activity, PromoActivity.class);
                                        i.putExtra("halaman", "promo");
                                        break;
                                    case "myvoucher":
                                        // Unlike the other pages, my vouchers need a logged-in,
                                        // active account; otherwise i stays null and nothing
                                        // opens.
                                        if (AppHelper.checkLoginAndActive(activity)) {
                                            i = new Intent(activity, PromoActivity.class);
                                            i.putExtra("halaman", "myvoucher");
                                        }
                                        break;
                                    case "redeem":
                                        i = new Intent(activity, PromoActivity.class);
                                        i.putExtra("halaman", "redeem");
                                        break;
                                    case "voucher":
                                        i = new Intent(activity, PromoActivity.class);
                                        break;
                                    default:
                                        i = null;
                                }

                                if (i != null)
                                    activity.startActivity(i);

                                return true;
                            }
                        } else if (uri.getPathSegments().get(0).equals("cart")) {
                            if (AppHelper.checkLoginAndActive(activity)) {
                                activity.startActivity(new Intent(activity, KeranjangBelanja.class));
                            }
                            return true;
                        } else if (uri.getPathSegments().get(0).equals("akun")) {
                            String activity_akun_val;
                            // The page comes from the page parameter, or else from the whole
                            // query: "akun?page=chat" and "akun?chat" both give "chat". An unknown
                            // or empty value matches no case, and the link is still consumed.
                            if (!TextUtils.isEmpty(uri.getQueryParameter("page"))) {
                                activity_akun_val = uri.getQueryParameter("page");
                            } else if (!TextUtils.isEmpty(uri.getQuery())) {
                                activity_akun_val = uri.getQuery();
                            } else {
                                activity_akun_val = "";
                            }
                            switch (activity_akun_val) {
                                case "logout":
                                    // Logout only asks for confirmation here; the positive
                                    // button's DialogClickHandler carries out the action.
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        AlertDialogBuilder builder = new AlertDialogBuilder(activity, 5);
                                        AlertParams params = builder.params;
                                        params.title = "Logout";
                                        params.message = "Apa anda yakin ingin keluar dari akun ini?";
                                        builder.setPositiveButton("Keluar", new DialogClickHandler(26, this));
                                        builder.setNegativeButton("Batal", null);
                                        builder.create();
                                        builder.show();
                                    }
                                    break;
                                case "profil":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        // Request code 889 routes the profile screen's result back
                                        // to the host activity's onActivityResult.
                                        activity.startActivityForResult(new Intent(activity, InformasiUser.class), 889);
                                    }
                                    break;
                                case "topup":
                                    // Top-up starts only on these two hosts, because it needs
                                    // their fragment manager; on any other host the link does
                                    // nothing.
                                    if (AppHelper.checkLoginAndActive(activity) && activity instanceof Dashboard_New) {
                                        AppHelper.startTopupSaldo(activity, ((Dashboard_New) activity).getSupportFragmentManager());
                                    } else if (AppHelper.checkLoginAndActive(activity) && activity instanceof KostumPage) {
                                        AppHelper.startTopupSaldo(activity, ((KostumPage) activity).getSupportFragmentManager());
                                    }
                                    break;
                                case "convertpoin":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        new DialogConvertSaldo(activity).showConvertDialog();
                                    }
                                    break;
                                case "chat":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, SemuaChatActivity.class));
                                    }
                                    break;
                                case "cetak_struk_membership":
                                case "cetak_struk": {
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        // A numeric payment number opens the receipt dialog, with
                                        // the membership flag set only for the
                                        // cetak_struk_membership alias. Otherwise the transaction
                                        // list opens.
                                        if (!TextUtils.isEmpty(uri.getQueryParameter("nomor_pembayaran")) &&
                                                TextUtils.isDigitsOnly(uri.getQueryParameter("nomor_pembayaran"))
                                        ) {
                                            TransactionDetailDialog print = new TransactionDetailDialog(activity, uri.getQueryParameter("nomor_pembayaran"), activity_akun_val.equals("cetak_struk_membership"));
                                            print.setMessage("Mendapatkan data transaksi...");
                                            print.setCancelable(false);
                                            print.show();
                                            // The dialog is shown first with its loading message
                                            // and made non-cancelable, then loadDetail fetches the
                                            // transaction into it.
                                            print.loadDetail();
                                        } else {
                                            activity.startActivity(new Intent(activity, ListTransaksiActivity.class));
                                        }
                                    }
                                    break;
                                }
                                case "transaksi":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        // Same pattern as printing but with the nomor parameter: a
                                        // numeric value opens that transaction's detail, and
                                        // anything else opens the list.
                                        if (!TextUtils.isEmpty(uri.getQueryParameter("nomor")) &&
                                                TextUtils.isDigitsOnly(uri.getQueryParameter("nomor"))
                                        ) {
                                            i = AppHelper.getDetailTransaksiIntent(activity);
                                            i.putExtra("nomor_pembayaran", uri.getQueryParameter("nomor"));
                                            activity.startActivity(i);
                                        } else {
                                            activity.startActivity(new Intent(activity, ListTransaksiActivity.class));
                                        }
                                    }
                                    break;
                                case "favorit":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, FavoriteActivity.class));
                                    }
                                    break;
                                case "poin":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        // Point history, like the PIN options below, is shown only
                                        // on KostumPage or Dashboard_New; other hosts only pass
                                        // the login check.
                                        DialogFragment pointHistory = new PointHistoryFragment();
                                        if (activity instanceof KostumPage) {
                                            pointHistory.show(((KostumPage) activity).getSupportFragmentManager(), "lihat_poin");
                                        } else if (activity instanceof Dashboard_New) {
                                            pointHistory.show(((Dashboard_New) activity).getSupportFragmentManager(), "lihat_poin");
                                        }
                                    }
                                    break;
                                case "pin":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        DialogFragment settingPin = new PinOptionsFragment();
                                        if (activity instanceof KostumPage) {
                                            settingPin.show(((KostumPage) activity).getSupportFragmentManager(), "setting_pin");
                                        } else if (activity instanceof Dashboard_New) {
                                            settingPin.show(((Dashboard_New) activity).getSupportFragmentManager(), "setting_pin");
                                        }
                                    }
                                    break;
                                case "alamat":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, AlamatSaya.class));
                                    }
                                    break;
                                case "alamatbaru":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        i = new Intent(activity, TambahAlamat.class);
                                        i.putExtra("dari", "alamatsaya");
                                        // Request code 401 returns the new-address result to the
                                        // host; the dari extra tells the form it was opened as
                                        // from the address list.
                                        activity.startActivityForResult(i, 401);
                                    }
                                    break;
                                case "password":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, UbahPassword.class));
                                    }
                                    break;
                                case "notifikasi":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, NotifikasiActivity.class));
                                    }
                                    break;
                                case "detail_antrian_transaksi":
                                    // The queue detail needs a non-empty id_antrian, passed on as
                                    // the uuid extra; without it nothing opens.
                                    if (AppHelper.checkLoginAndActive(activity) && !TextUtils.isEmpty(uri.getQueryParameter("id_antrian"))) {
                                        i = new Intent(activity, BulkTransaksiActivity.class);
                                        i.putExtra("uuid", uri.getQueryParameter("id_antrian"));
                                        activity.startActivity(i);
                                    }
                                    break;
                                case "daftar_antrian_transaksi":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        if (AppHelper.checkLoginAndActive(activity) && activity instanceof Dashboard_New) {
                                            new BulkListFragment().show(((Dashboard_New) activity).getSupportFragmentManager(), "list_bulk");
                                        } else if (AppHelper.checkLoginAndActive(activity) && activity instanceof KostumPage) {
                                            new BulkListFragment().show(((KostumPage) activity).getSupportFragmentManager(), "list_bulk");
                                        }
                                    }
                                    break;
                                case "saldo_history":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        activity.startActivity(new Intent(activity, SaldoHistoryActivity.class));
                                    }
                                    break;
                                case "riwayat_topup":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        // The top-up history, balance notes and withdrawal cases
                                        // all open the same activity and differ only in the tipe
                                        // extra.
                                        i = new Intent(activity, SaldoHistorySingleActivity.class);
                                        i.putExtra("tipe", "riwayat_topup");
                                        activity.startActivity(i);
                                    }
                                    break;
                                case "catatan_saldo":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        i = new Intent(activity, SaldoHistorySingleActivity.class);
                                        i.putExtra("tipe", "catatan_saldo");
                                        activity.startActivity(i);
                                    }
                                    break;
                                case "withdraw":
                                    if (AppHelper.checkLoginAndActive(activity)) {
                                        i = new Intent(activity, SaldoHistorySingleActivity.class);
                                        i.putExtra("tipe", "withdraw");
                                        activity.startActivity(i);
                                    }
                                    break;
                            }
                            return true;
                        } else if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("digital")) {
                            if (!TextUtils.isEmpty(uri.getPathSegments().get(1)) &&
                                    TextUtils.isDigitsOnly(uri.getPathSegments().get(1))
                            ) {
                                i = new Intent(activity, KostumPage.class);
                                i.putExtra("id_page", uri.getPathSegments().get(1));
                                activity.startActivity(i);
                            } else {
                                return false;
                            }
                        } else if (uri.getPathSegments().get(0).equals("refresh_saldo")) {
                            // The balance request goes to the TAMA string resource plus a fixed
                            // path. The progress dialog is shown before the upload starts, and the
                            // v_2 callback receives the response with request code 871.
                            if (activity!=null && AppHelper.checkLoginAndActive(activity)) {
                                HashMap hm = new HashMap<>();
                                hm.put("url", activity.getString(R.string.TAMA) + "akun/saldo/get_saldo_terbaru.php");
                                AppHelper.showProgressDialog(activity, "Mendapatkan informasi saldo...", "Silahkan tunggu", false);
                                new FileUploader(activity, hm, 871, new v_2(16, this));
                            }
                            return true;
                        } else if (uri.getPathSegments().get(0).equals("copy")) {
                            // Copies the teks value to the clipboard with the label "teks" and
                            // echoes it in a toast; a missing or empty value only consumes the
                            // link.
                            if (uri.getQueryParameter("teks")!=null && !TextUtils.isEmpty(uri.getQueryParameter("teks"))) {
                                ((ClipboardManager)activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("teks", uri.getQueryParameter("teks")));
                                ToastUtils.success(activity, uri.getQueryParameter("teks")+" dicopy").show();
                            }
                            return true;
                        } else if (uri.getPathSegments().get(0).equals("print_halaman")) {
                            // Printing works only on KostumPage and needs aksi.
                            // ActivityResultDelegate gets the WebView together with that action,
                            // and pesan optionally replaces its message.
                            if (activity instanceof KostumPage) {
                                if (uri.getQueryParameter("aksi")!=null && !TextUtils.isEmpty(uri.getQueryParameter("aksi"))) {
                                    ActivityResultDelegate print = new ActivityResultDelegate(activity, webView, uri.getQueryParameter("aksi"));
                                    if (uri.getQueryParameter("pesan")!=null && !TextUtils.isEmpty(uri.getQueryParameter("pesan"))) {
                                        print.setMessage(uri.getQueryParameter("pesan"));
                                    }
                                    print.show();
                                }
                            }
                            return true;
                        } else if (!uri.getPathSegments().isEmpty() && uri.getPathSegments().get(0).equals("lokasi_delivery")) {
                            // All four coordinates are required. The directions URL puts the
                            // client point as origin and the member point as destination, and a
                            // missing value only consumes the link.
                            if ((
                                    uri.getQueryParameter("lat_member")!=null &&
                                            uri.getQueryParameter("lng_member")!=null &&
                                            uri.getQueryParameter("lat_client")!=null &&
                                            uri.getQueryParameter("lng_client")!=null
                            )) {
                                String mapUri = "https://www.google.com/maps/dir/?api=1" +
                                        "&origin=" +
                                        uri.getQueryParameter("lat_client") +
                                        "," +
                                        uri.getQueryParameter("lng_client") +
                                        "&destination=" +
                                        uri.getQueryParameter("lat_member") +
                                        "," +
                                        uri.getQueryParameter("lng_member");
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri)));
                            }
                            return true;
                        } else {
                            // An unknown first segment reaches this point, handing the link back
                            // so the WebView can load it.
                            return false;
                        }
                    } else {
                        // The qr scan takes its count suffix the same way as scan_all.
                        String val = uri.getPathSegments().get(0).substring(uri.getPathSegments().get(0).lastIndexOf('_') + 1);
                        openScanner("qr", val);
                        return true;
                    }
                } else {
                    // The barcode scan is checked first, so "scan_barcode_5" opens the barcode
                    // scanner with count "5".
                    String val = uri.getPathSegments().get(0).substring(uri.getPathSegments().get(0).lastIndexOf('_') + 1);
                    openScanner("barcode", val);
                    return true;
                }
            } else {
                // Search with q opens the search screen; an empty q still counts, since only a
                // missing q skips this branch.
                String val = uri.getQueryParameter("q");
                i = new Intent(activity, CariActivity.class);
                i.putExtra("query", val);
                activity.startActivity(i);
                return true;
            }
        } catch (Exception e) {
            // Any runtime failure inside routing is logged, and false lets
            // shouldOverrideUrlLoading fall back to loading the page.
            AppHelper.logError(activity, e);
            return false;
        }
        // Reached by branches that finish without returning: invalid product ids, a failed login
        // on a direct checkout, empty pages queries and valid digital links.
        return true;
    }

    /**
     * Gathers addinfo_ parameters into a JSON object of labels and values. Example:
     * "?catatan=x&addinfo_warna_baju=merah" gives {"warna baju":"merah"}. With one or no query
     * key, the object is empty, so a note alone yields "{}".
     */
    public static String buildAddInfoJson(Uri uri) {
        JSONObject jsonAdd = new JSONObject();
        Set<String> queryKeys = uri.getQueryParameterNames();
        if (!queryKeys.isEmpty() && queryKeys.size() > 1) {
            try {
                Iterator<String> keyIterator = queryKeys.iterator();

                // The inner loop skips keys without the prefix and returns the object once the
                // keys run out; iteration follows the order of the parameter-name set.
                while(true) {
                    String key;
                    do {
                        if (!keyIterator.hasNext()) {
                            return jsonAdd.toString();
                        }

                        key = keyIterator.next();
                    } while(!key.startsWith("addinfo_"));

                    // the label drops the prefix and uses spaces; the value is read under the original key
                    String label = key.replace("addinfo_", "").replace("_", " ");
                    // Empty values are skipped, so "addinfo_size=" adds nothing.
                    if (uri.getQueryParameter(key) != null && !uri.getQueryParameter(key).isEmpty()) {
                        jsonAdd.put(label, uri.getQueryParameter(key));
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        return jsonAdd.toString();
    }

    /**
     * Opens the scanner sheet of the given type. Called only from handleDeepLink, so anything this
     * method throws is logged there and the link falls back to loading as a page.
     */
    public final void openScanner(String type, String qtyText) {
        ScannerFragment scanner = new ScannerFragment();
        // Reads contactPicker without a null check, so contactPicker must be set before any scan
        // link is followed.
        scanner.resultSaver = (choice.ChoiceCallback) contactPicker.g;
        scanner.scanType = type;
        // The count suffix is kept only when it is all digits and under 10 characters: "12" is
        // used, and "qr" from a bare "scan_qr" link is dropped.
        if (qtyText != null && TextUtils.isDigitsOnly(qtyText) && qtyText.length() < 10) {
            scanner.resultSuffix = qtyText;
        }

        // The sheet needs a fragment manager, so it appears only on Dashboard_New or KostumPage;
        // on other hosts the scan link is consumed without showing anything.
        if (activity instanceof Dashboard_New) {
            scanner.show(((Dashboard_New)activity).getSupportFragmentManager(), "scan");
        } else if (activity instanceof KostumPage) {
            scanner.show(((KostumPage)activity).getSupportFragmentManager(), "scan");
        }

    }
}
