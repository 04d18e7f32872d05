/*
 * Serves file inputs in WebViewActivity's WebView by launching the system chooser intent and
 * parking the WebView's callback in the activity's fileCallback field.
 * WebViewActivity.onActivityResult later delivers the picked URIs under request code 1001 and
 * clears that field.
 */
package app.webpayment;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.ToastUtils;

public final class FileChooserClient extends WebChromeClient {
    public final WebViewActivity activity;

    public FileChooserClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Release a chooser callback that is still pending before taking the new one
        WebViewActivity host = this.activity;
        // If an earlier callback were dropped without a value, the WebView would keep waiting on
        // it.
        if (host.fileCallback != null) {
            host.fileCallback.onReceiveValue(null);
        }

        host = this.activity;
        host.fileCallback = filePathCallback;
        try {
            // The code 1001 must match the check in WebViewActivity.onActivityResult, or the
            // result would be routed to fragments instead.
            host.startActivityForResult(fileChooserParams.createIntent(), 1001);
            return true;
        } catch (ActivityNotFoundException ignored) {
            host = this.activity;
            host.fileCallback = null;
            filePathCallback.onReceiveValue(null);
            ToastUtils.makeText(this.activity, "Tidak ada aplikasi pemilih file", 1).show();
            return true;
        }
    }
}
