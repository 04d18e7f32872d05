/*
 * Exposes a JavaScript callback that passes a captcha token, with code 11, to a DispatchRunnable
 * run on the page's UI thread.
 */
package app.checkout3;

import android.webkit.JavascriptInterface;

import co.zalnevex.KostumPage;

import app.task.DispatchRunnable;

public final class CaptchaJsBridge {

    public final KostumPage page;

    public CaptchaJsBridge(KostumPage page) {
        this.page = page;
    }

    @JavascriptInterface
    public void onCaptchaSuccess(String token){

        DispatchRunnable runnable = new DispatchRunnable(this, 11, token);
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // work is posted to the UI thread.
        page.runOnUiThread(runnable);

    }
}
