package app.support;

import android.view.ContentInfo;

/**
 * ContentInfoCompat.Compat31Impl (androidx.core): holds the platform ContentInfo that a ContentData
 * stands for.
 */
public final class ContentInfoWrapper {
    public final ContentInfo info;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }
}
