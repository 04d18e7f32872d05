/*
 * Exposes one JavascriptInterface method that forwards the page's response string, with this
 * bridge and code 1, to a DispatchRunnable on the activity's UI thread.
 */
package app.home;

import android.webkit.JavascriptInterface;

import app.task.DispatchRunnable;

// helper for webview javascript communication
public final class CaptchaBridge {
    public final KostumPageFragment fragment;
    public CaptchaBridge(KostumPageFragment frag) {
        fragment = frag;
    }
    @JavascriptInterface
    public void onCaptchaSuccess(String response) {
        fragment.getActivity().runOnUiThread(new DispatchRunnable(this, 1, response));
    }
}
