package app.home;

import android.view.View;
import android.webkit.WebView;

/**
 * ViewHolder for a list cell that shows a {@link WebView}.
 */
public final class WebViewHolder2 extends BaseHolder {

    /** WebView shown in this cell. */
    public WebView webView;

    /**
     * webView is not set here and stays null until the creator assigns it.
     */
    public WebViewHolder2(View itemView) {
        super(itemView);
    }
}
