/*
 * Shows a rules or policy page in a WebView with JavaScript turned off. When "tipe" is "privacy"
 * or "kebijakan", taken from a string extra or a URI query parameter, the matching page is loaded
 * from the site URL under "page/". Otherwise the content is requested from domainSource +
 * "aplikasi/peraturan.php" through FileUploader. That result arrives at onResult with tag 1, where
 * placeholders are replaced before the HTML is rendered.
 */
package co.zalnevex;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.deeplink.DeepLinkWebViewClient;
import base.BaseActivity;
import app.util3.AppHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PeraturanActivity extends BaseActivity implements ResultCallback {
    public WebView webView;

    @Override
    public final void onResult(int tag, String response) {
        switch (tag){
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status").equals("ok")) {
                        // Placeholders are replaced only in the "data" field, which is then loaded
                        // as HTML with a null base URL.
                        String content = AppHelper.replacePlaceholders(PeraturanActivity.this, jsonObject.optString("data"));
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    } else {
                        // Any status other than "ok" shows this fixed text. Malformed JSON shows
                        // the same text.
                        webView.loadDataWithBaseURL(null, "Belum ada data", "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    webView.loadDataWithBaseURL(null, "Belum ada data", "text/html", "UTF-8", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peraturan);

        this.getSupportActionBar().setElevation(0f);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is off for both the loaded page and the fetched HTML.
        webView.getSettings().setJavaScriptEnabled(false);

        DeepLinkWebViewClient webclinet = new DeepLinkWebViewClient(PeraturanActivity.this);
        webView.setWebViewClient(webclinet);

        String tipe = "";
        String title = "";

        if(getIntent() != null){
            // For privacy the extra is checked before the URI, and privacy is tested first. So an
            // extra of "kebijakan" with a URI of ?tipe=privacy still opens the privacy page.
            if ((getIntent().getStringExtra("tipe") != null && getIntent().getStringExtra("tipe").equals("privacy")) ||
                    (getIntent().getData() != null && getIntent().getData().getQueryParameter("tipe") != null && getIntent().getData().getQueryParameter("tipe").equals("privacy"))) {
                title = "Privacy Policy";
                tipe = "mobile-privacy-policy.php";
            } else if ((getIntent().getData() != null && getIntent().getData().getQueryParameter("tipe") != null && getIntent().getData().getQueryParameter("tipe").equals("kebijakan")) ||
                    (getIntent().getStringExtra("tipe") != null && getIntent().getStringExtra("tipe").equals("kebijakan"))) {
                title = "Terms of use";
                tipe = "mobile-kebijakan-layanan.php";
            }
        }

        // An empty tipe means neither value matched, so the content is fetched instead of loaded
        // from the site.
        if(!tipe.equals("")){
            GetDomainName domainName = new GetDomainName(this);
            // For privacy the URL is the site URL followed by "page/mobile-privacy-policy.php".
            // The title is set only on this path.
            webView.loadUrl(domainName.getSiteUrl() + "page/" + tipe);
            this.getSupportActionBar().setTitle(title);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.domainSource) + "aplikasi/peraturan.php");
        // The tag 1 given here is the case that onResult handles.
        new FileUploader(PeraturanActivity.this, params, 1, PeraturanActivity.this);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen and still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
