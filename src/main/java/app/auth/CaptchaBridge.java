/*
 * Receives captcha outcome callbacks from JavaScript in the dialog's WebView and moves each one
 * onto the UI thread as a CaptchaCallbackRunnable, with kind 0 for success and kind 1 for failure.
 */
package app.auth;

import android.webkit.JavascriptInterface;

public final class CaptchaBridge {
    public final CaptchaDialogFragment fragment;

    public CaptchaBridge(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    @JavascriptInterface
    public void onCaptchaFailure(String str) {
        CaptchaDialogFragment captchaDialogFragment = this.fragment;
        // These methods are called off the UI thread, so the outcome must be posted to the
        // activity; a detached fragment has no activity and the failure is dropped.
        if (captchaDialogFragment.getActivity() != null) {
            captchaDialogFragment.getActivity().runOnUiThread(new CaptchaCallbackRunnable(this, str, 1));
        }
    }

    @JavascriptInterface
    public void onCaptchaSuccess(String str) {
        CaptchaDialogFragment captchaDialogFragment = this.fragment;
        // A success is ignored when no listener is set, because the runnable calls the listener
        // directly.
        if (captchaDialogFragment.getActivity() == null || captchaDialogFragment.listener == null) {
            return;
        }
        captchaDialogFragment.getActivity().runOnUiThread(new CaptchaCallbackRunnable(this, str, 0));
    }
}
