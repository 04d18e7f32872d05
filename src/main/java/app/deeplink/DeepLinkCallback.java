package app.deeplink;

import android.net.Uri;
import android.os.Bundle;

import app.content.ContentData;

/**
 * Builder of a ContentData (TaggedHolder kind 21, over the platform ContentInfo.Builder).
 */
public interface DeepLinkCallback {
    ContentData build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
