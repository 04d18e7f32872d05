/*
 * Shows a bottom-anchored dialog whose WebView loads a captcha challenge page, with a
 * CaptchaBridge exposed to the page's scripts. onCreateView must run before onStart, because
 * onStart loads challengeUrl into the WebView created there. Results come back through the bridge
 * and a CaptchaCallbackRunnable, which call listener and dismiss the dialog. listener starts out
 * null, and while it stays null a success is ignored.
 */
package app.auth;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import co.zalnevex.R;

public class CaptchaDialogFragment extends DialogFragment {

    public WebView webView;

    /**
     * Receives the token with true on success, or null with false on failure.
     */
    public ResultCallback listener;
    /**
     * Read only in onStart, so a different page set before the dialog starts is the one that
     * loads.
     */
    public String challengeUrl = "https://api2.platform.example/shop/auth/challenge_cf.php";

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131493123, container, false);
        this.webView = (WebView) view.findViewById(R.id.dc);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(-1);
        this.webView.setBackgroundColor(0);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        // Removes the WebView markers from the default user agent, so the page receives an
        // ordinary mobile browser string.
        settings.setUserAgentString(settings.getUserAgentString().replace("; wv", "").replace("Version/4.0 ", ""));
        CookieManager.getInstance().setAcceptCookie(true);

        // The page's scripts must call the bridge by this exact name, or no result reaches the
        // dialog.
        this.webView.addJavascriptInterface(new CaptchaBridge(this), "AndroidInterface");
        return view;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog window the layout is not applied, and the challenge page is never
        // loaded either.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); 

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        params.windowAnimations = android.R.style.Animation_InputMethod; 
        
        // Converts 86 dp to pixels; at a density of 3.0 this gives 258 px, which with bottom
        // gravity lifts the window that far above the screen's bottom edge.
        int marginPx = (int) (86 * getResources().getDisplayMetrics().density);
        params.y = marginPx;

        dialogWindow.setAttributes(params);
        this.webView.loadUrl(this.challengeUrl);
    }
}
