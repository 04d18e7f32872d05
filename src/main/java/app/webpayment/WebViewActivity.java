/*
 * Hosts a WebView for payment pages: onCreate wires its settings, FileChooserClient as the chrome
 * client and PaymentWebViewClient as the page client. A server reply arrives in onResult under
 * request code 1; a JSON object with an https url is loaded directly or, for the snap prefixes,
 * routed through handlePaymentUrl, which may ask the user via DialogClickListener kind 0. Any
 * other reply is rendered as HTML. File picks return through onActivityResult under code 1001 and
 * go to the stored fileCallback. Back and Up navigation share snapPayment, fromTransaction and
 * backCount to choose between going back in history, finishing, or restarting the dashboard.
 */
package app.webpayment;

import app.core2.AlertParams;
import base.BaseActivity;

import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.util3.AppHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class WebViewActivity extends BaseActivity implements ResultCallback {
    public WebView webView;
    /**
     * Set by FileChooserClient while a chooser is open, and reset to null once a result or failure
     * is delivered.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Set once a v3 or v4 snap URL is loaded; from then on back navigation leaves the screen
     * instead of going back in history.
     */
    public boolean snapPayment = false;
    public boolean fromTransaction = false;
    /**
     * Counts in-WebView back steps; after four of them, Back finishes the screen even when history
     * remains.
     */
    public int backCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492918);
        this.getSupportActionBar().setElevation(0);
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);
        this.webView = findViewById(R.id.web);
        ProgressBar progressBar = findViewById(R.id.bar);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access is on, but the two cross-origin file URL flags below are off, so file pages
        // cannot read other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new FileChooserClient(WebViewActivity.this));
        // The page client gets the activity, progress bar and WebView through its fields as well
        // as through the constructor.
        PaymentWebViewClient wc = new PaymentWebViewClient(this);
        wc.activity2 = this;
        wc.progressBar2 = progressBar;
        wc.webView2 = webView;
        webView.setWebViewClient(wc);
        // Decides whether leaving a snap payment goes back to the caller or restarts the
        // dashboard.
        fromTransaction = getIntent().getBooleanExtra("is_transaction", false);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onResult(int requestCode, String data) {
        if (requestCode == 1) {
            try {
                // Bracket checks skip parsing for plain HTML; the reply must still parse to a
                // JSONObject, so an array reply falls through to HTML rendering.
                if (((data.startsWith("{") && data.endsWith("}")) || (data.startsWith("[") && data.endsWith("]"))) && new JSONTokener(data).nextValue() instanceof JSONObject) {
                    JSONObject jo = new JSONObject(data);
                    if (jo.has("url") && URLUtil.isHttpsUrl(jo.optString("url"))) {
                        // Non-snap https URLs load directly; for example a reply whose url is
                        // outside the three snap prefixes never reaches handlePaymentUrl.
                        if (!jo.optString("url").startsWith("https://app.midtrans.com/snap/v3/") && !jo.optString("url").startsWith("https://app.midtrans.com/snap/v2/") && !jo.optString("url").startsWith("https://app.midtrans.com/snap/v4/")) {
                            this.webView.loadUrl(jo.optString("url"));
                            return;
                        }
                        // v2 URLs reach handlePaymentUrl without setting snapPayment, so Back can
                        // still walk their history.
                        if (jo.optString("url").startsWith("https://app.midtrans.com/snap/v3/") || jo.optString("url").startsWith("https://app.midtrans.com/snap/v4/")) {
                            this.snapPayment = true;
                        }
                        handlePaymentUrl(jo.optString("url"), jo.optJSONObject("channel"));
                        return;
                    }
                }
            } catch (JSONException e) {
                // A parse failure is reported, then execution falls through and the raw reply is
                // rendered as HTML.
                AppHelper.reportError(WebViewActivity.this, e, null);
            }
            GetDomainName domain = new GetDomainName(this);
            // Reached for non-JSON replies and for JSON without an https url; placeholders are
            // replaced first and the site URL serves as the base for relative links.
            this.webView.loadDataWithBaseURL(domain.getSiteUrl(), AppHelper.replacePlaceholders(this, data), "text/html", "UTF-8", null);
        }
    }

    public final void handlePaymentUrl(String url, JSONObject objectChannel) {
        // optBoolean defaults to true, so missing keys count as allowed: {"gopay":true} shows the
        // dialog, {"gopay":false} skips it, and a null channel loads the URL as is.
        if (objectChannel != null && objectChannel.optBoolean("gopay", true) && objectChannel.optBoolean("pqris", true)) {
            // Both channels allowed: the user chooses between the app and QRIS
            AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
            AlertParams params = (AlertParams) builder.params;
            params.title = "Pilih Pembayaran";
            builder.setItems(new String[]{"Bayar di aplikasi Gojek/ShopeePay", "Gunakan QRIS"}, new DialogClickListener(this, 0, url));
            params.cancelable = false;
            builder.show();
        } else {
            // With only QRIS left, the desktop user agent is applied before loading, matching the
            // QRIS choice in DialogClickListener.
            if (objectChannel != null && objectChannel.optBoolean("pqris", true)) {
                this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:70.0) Gecko/20100101 Firefox/70.0");
            }
            this.webView.loadUrl(url);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A cancelled or empty pick delivers null, which the WebView treats as no file
                // chosen.
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            }
            if (this.fileCallback != null) {
                this.fileCallback.onReceiveValue(results);
                this.fileCallback = null;
            }
        } else {
            // Other request codes are forwarded only to visible fragments, since the activity's
            // own handling covers just the chooser.
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // For example, with history left and backCount at 3, Back goes back and raises the count
        // to 4; the next press finishes the screen.
        if (this.webView.canGoBack() && !this.snapPayment && this.backCount < 4) {
            this.webView.goBack();
            backCount++;
        } else {
            if (this.snapPayment) {
                // A snap payment opened from a transaction just finishes back to its caller;
                // otherwise the dashboard is started in a cleared task.
                if (!fromTransaction) {
                    Intent intent = new Intent(WebViewActivity.this, Dashboard_New.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    startActivity(intent);
                }
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCancel() {
        // do nothing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up steps also raise backCount, so it can pass 4 here: at 4 one more Up goes back and
            // sets it to 5, and the next press starts the dashboard with the task cleared, without
            // calling finish.
            if (backCount > 4) {
                Intent intent = new Intent(this, Dashboard_New.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                if (this.webView.canGoBack() && !this.snapPayment) {
                    this.webView.goBack();
                    backCount++;
                } else {
                    if (this.snapPayment) {
                        if (!fromTransaction) {
                            Intent intent = new Intent(this, Dashboard_New.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        }
        // The super result is returned even when Up was handled above.
        return super.onOptionsItemSelected(item);
    }
}
