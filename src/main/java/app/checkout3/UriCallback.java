/*
 * Callback receiving a Uri together with a path string.
 */
package app.checkout3;

import android.net.Uri;

public interface UriCallback {
    void onUri(Uri uri, String path);
}
