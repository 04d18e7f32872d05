package app.support;

import android.view.ContentInfo;

/**
 * ContentInfoCompat.Compat31Impl (androidx.core): made over the platform ContentInfo that a
 * ContentData stands for.
 */
public final class ContentInfoWrapper {
    public ContentInfoWrapper(ContentInfo info) {
    }
}
