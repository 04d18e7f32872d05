/*
 * Holder for view type 5; HomeAdapter assigns webView right after creating it.
 */
package app.home;

import android.view.View;
import android.webkit.WebView;

public final class WebViewHolder extends BaseViewHolder2 {
    public WebView webView;

    public WebViewHolder(View v) {
        super(v);
    }
}
