package app.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.ToastUtils;

/**
 * Chrome client of the shop's own web pages: a file input on the page opens the system file
 * picker with request code 100. The activity hands the picker's result back through
 * onFileChooserResult (or handleFileResult), which answers the page.
 */
public final class ChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE = 100;

    public final Activity activity;
    /** The page's pending file request, null when none; filePathCallback is the same. */
    public ValueCallback<Uri[]> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;
    /** True while the picker is open for this client. */
    public boolean awaiting;

    public ChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // WebView allows one pending chooser: an older one is cancelled.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = callback;
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
            awaiting = true;
        } catch (ActivityNotFoundException e) {
            clear();
            callback.onReceiveValue(null);
            ToastUtils.makeText(activity, "Tidak ada aplikasi pemilih file", 1).show();
        }
        return true;
    }

    /** Answers the page's file request with the picker's result (nothing when cancelled). */
    public void onFileChooserResult(Intent data, int resultCode) {
        ValueCallback<Uri[]> callback = uploadCallback;
        clear();
        if (callback != null) {
            callback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        }
    }

    public void handleFileResult(Intent data, int resultCode) {
        onFileChooserResult(data, resultCode);
    }

    private void clear() {
        uploadCallback = null;
        filePathCallback = null;
        awaiting = false;
    }
}
