/*
 * Runs on the UI thread to hand a captcha outcome from CaptchaBridge to the fragment's listener,
 * then always dismisses the dialog; kind 0 delivers the token as a success, and any other kind
 * reports a failure with the string as an error code.
 */
package app.auth;

import app.toast.ToastUtils;

public final class CaptchaCallbackRunnable implements Runnable {

    public final int kind;

    public final CaptchaBridge bridge;

    public final String message;

    public CaptchaCallbackRunnable(CaptchaBridge captchaBridge, String str, int kind) {
        this.kind = kind;
        this.bridge = captchaBridge;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.kind;
        String str = this.message;
        CaptchaDialogFragment captchaDialogFragment = this.bridge.fragment;
        switch (mode) {
            case 0:
                captchaDialogFragment.listener.onResult(str, true);
                captchaDialogFragment.dismiss();
                break;
            default:
                // Failure reports a null token. One specific code brings up a warning asking the
                // user to log in again, and every other code shows an error toast that includes
                // it; for example, code X shows "Gagal: X".
                captchaDialogFragment.listener.onResult(null, false);
                if (!str.equals("600010")) {
                    ToastUtils.error(0, captchaDialogFragment.getActivity(), "Gagal: " + str).show();
                } else {
                    ToastUtils.warning(0, captchaDialogFragment.getActivity(), "Silahkan ulangi login sekali lagi").show();
                }
                captchaDialogFragment.dismiss();
                break;
        }
    }
}
