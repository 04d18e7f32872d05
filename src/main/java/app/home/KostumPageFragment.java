/*
 * Fragment that shows one custom page in a WebView, chosen by the page id in its arguments or
 * saved state. onStart either fetches the page or replays a cached response from shared
 * preferences. Both routes end in onResult with requester 1: a fetch through FileUploader, which
 * calls back with code 1, and a cache hit by calling onResult directly. onResult parses the JSON
 * and shows a URL, decoded HTML, or a fixed message. When cfToken is set, the fetch sends it and
 * shows progress. The next result clears it and removes the JavaScript interface.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.q0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.MultiDispatcher;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;
import app.dialog.DialogUtils;
import app.util3.AppHelper;

import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class KostumPageFragment extends Fragment implements ResultCallback {
    public WebView webView;
    public WebSettings settings;
    public SwipeRefreshLayout refreshLayout;
    public DeepLinkWebViewClient webClient;
    public ChromeClient chromeClient;
    /**
     * Non-null only between a token-bearing fetch and its result, which resets it to null.
     */
    public String cfToken = null;
    public String pageId;
    /**
     * Makes the cache check and first load in onStart run once per created view, not on every
     * restart.
     */
    public boolean loaded = false;
    /**
     * Set when the fixed message replaces the page; nothing in this fragment reads it.
     */
    public boolean unsupportedShown = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kostum_page, container, false);

        webView = view.findViewById(R.id.fragment_kostum_page_webview);
        // Reset for every new view so onStart loads the freshly created WebView once.
        loaded = false;
        chromeClient = new ChromeClient(getActivity());
        settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The package name and the word "Vendora" are prefixed to the stock user agent string.
        String ua = getActivity().getPackageName()+" Vendora "+settings.getUserAgentString();
        settings.setUserAgentString(ua);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webClient = new DeepLinkWebViewClient(getActivity());
        webClient.setupWebView(webView);
        webClient.contactPicker = new q0_2(this, new MultiDispatcher(8, this));
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        refreshLayout = view.findViewById(R.id.fragment_kostum_page_refreshlayout);

        // Pull-to-refresh always fetches from the network and bypasses the cached copy.
        refreshLayout.setOnRefreshListener(() -> fetchKostumPage());

        Bundle bn = getArguments();
        // Saved state takes priority over arguments; with neither, pageId stays null and the
        // preference keys contain "null".
        if (savedInstanceState != null) {
            pageId = savedInstanceState.getString("id_page","");
        } else {
            if (bn!=null) {
                pageId = bn.getString("id_page","");
            }
        }

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key that onCreateView reads back.
        outState.putString("id_page", pageId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The isAdded and context checks guard the preference reads; loaded keeps the cache check
        // to one run per view.
        if (!loaded && isAdded() && getContext()!=null) {
            String lastUpdate = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("last_update_page_"+pageId, "none");
            // A missing or empty timestamp means nothing was cached for this page id, so a fetch
            // is needed.
            if (lastUpdate.equals("none") || lastUpdate.equals("")) {
                fetchKostumPage();
            } else {
                String pageData = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("kostum_page_"+pageId, "none");
                // hours since the cached page was stored
                int diff = 3;
                try {
                    String updated = lastUpdate;
                    Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(updated);
                    Calendar cal = Calendar.getInstance(Locale.US);
                    cal.setTime(date);
                    Calendar cal2 = Calendar.getInstance(Locale.US);
                    long ontimet = cal.getTimeInMillis();
                    long offtimet = cal2.getTimeInMillis();
                    // Integer division truncates: a copy stored 5 h 59 min ago gives 5 and is
                    // reused, while one stored 6 h ago gives 6 and is fetched again. If parsing
                    // fails, diff keeps its default of 3 and the cache is used.
                    diff = (int)((offtimet-ontimet) / 1000 / 60 / 60);
                } catch (ParseException e) {
                    // ignore
                }
                if (diff > 5 || pageData.equals("none")) {
                    fetchKostumPage();
                } else {
                    // The cached string is the full response saved earlier, so it goes through the
                    // same parsing as a fresh reply.
                    onResult(1, pageData);
                }
            }

            // Set after both the fetch and the cache branch, so returning to this fragment does
            // not reload the page.
            loaded = true;
        }
    }

    public final void fetchKostumPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.online_site_url) + "dashboard/get_kostum_page.php");
        params.put("id_page", pageId);
        params.put("from", "fragment");
        // Without a token the request is sent with no spinner or loading view.
        if (cfToken != null) {
            refreshLayout.setRefreshing(true);
            params.put("token_cf", cfToken);
            webClient.showLoading();
        }
        // Requester code 1 ties the reply to the branch that onResult handles.
        new FileUploader(getActivity(), params, 1, this);
    }

    @Override
    public final void onResult(int requester, String result) {
        if (requester == 1) {
            try {
                // Stops the spinner before parsing, so it also stops on a failed or non-ok reply.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                // A token is good for one request; the next result clears it, marks history to be
                // cleared when loading finishes, and removes the bridge.
                if (cfToken != null) {
                    cfToken = null;
                    webClient.clearHistoryOnFinish = true;
                    webView.removeJavascriptInterface("AndroidInterface");
                }
                JSONObject api = new JSONObject(result);
                // A reply that is not "ok" or has no data changes nothing on screen.
                if (api.optString("status").equals("ok") && api.has("data")) {
                    JSONObject data = api.optJSONObject("data");
                    // Content holding this marker gets the JavaScript bridge and is not cached, so
                    // a later start fetches again.
                    if (data.optString("isi_page","").contains("challenge_cf")) {
                        webView.addJavascriptInterface(new CaptchaBridge(this), "AndroidInterface");
                    } else {
                        AppHelper.saveKostumPage(getContext(), result, pageId);
                    }
                    String tipe = data.optString("tipe");
                    if (tipe.equals("url")) {
                        String website = data.optString("isi_page");
                        // Certain hosts show the fixed message in place of loading the URL.
                        if (website.contains("storehost.example") || website.contains("storefront.example") || website.contains("marketpage.example") || website.contains("tradesite.example")) {
                            unsupportedShown = true;
                            webView.loadData("<p>Halaman pada navigasi utama hanya mendukung kostum halaman dengan tujuan URL Website dan TEXT/HTML saja.</p>", "text/html", "UTF-8");
                        } else {
                            webClient.setUserAgentFor(data.optString("isi_page"));
                            webView.loadUrl(data.optString("isi_page"));
                        }
                    } else if (tipe.equals("text")) {
                        GetDomainName gd = new GetDomainName(getActivity());
                        String domain = gd.getSiteUrl();
                        // Decoded text has its placeholders replaced and loads with the site URL
                        // as base, so relative links resolve against it.
                        String rawtext = DialogUtils.decodePageContent(data.optString("isi_page"));
                        String rawtextview = AppHelper.replacePlaceholders(getActivity(), rawtext);
                        webView.loadDataWithBaseURL(domain, rawtextview, "text/html", "UTF-8", null);
                    } else {
                        unsupportedShown = true;
                        webView.loadData("<p>Halaman pada navigasi utama hanya mendukung kostum halaman dengan tujuan URL Website dan TEXT/HTML saja.</p>", "text/html", "UTF-8");
                    }
                }
            } catch (Exception e) {
                // Any parse or WebView error is reported rather than thrown, and the page is left
                // as it was.
                AppHelper.reportError(getActivity(), e, null);
            }
        }
    }

    @Override
    public final void onCancel() {

    }
}
