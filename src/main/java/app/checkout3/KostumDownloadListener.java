/*
 * Handles WebView download requests for a KostumPage. On Android 10 and later the download starts
 * at once. Older versions first need storage read and write permissions, and a request made
 * without them is parked on the page until the permission result comes back.
 */
package app.checkout3;

import android.Manifest;
import android.os.Build;
import android.webkit.DownloadListener;

import co.zalnevex.KostumPage;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import app.util3.AppHelper;

public final class KostumDownloadListener implements DownloadListener {

    public final KostumPage page;

    public KostumDownloadListener(KostumPage kostumPage) {
        this.page = kostumPage;
    }

    @Override
    public final void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
        // From Q (API 29) onward the page starts downloads without asking for the legacy storage
        // permissions here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            page.startDownload(url, useragent, contentDisposition, mimetype);
        } else {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // When isAnyPermissionMissing returns true, ActivityCompat.requestPermissions is called with
            // code 100. Otherwise the download starts immediately.
            if (AppHelper.isAnyPermissionMissing(page, permissions)) {
                // keep the download request until the permission result arrives
                page.pendingDownload = new HashMap<>();
                // Only the url, user agent, content disposition and MIME type are kept;
                // contentLength is dropped, as startDownload does not take it.
                page.pendingDownload.put("url", url);
                page.pendingDownload.put("userAgent", useragent);
                page.pendingDownload.put("contentDisposition", contentDisposition);
                page.pendingDownload.put("mimeType", mimetype);
                ActivityCompat.requestPermissions(page, permissions, 100);
            } else {
                page.startDownload(url, useragent, contentDisposition, mimetype);

            }

        }

    }
}
