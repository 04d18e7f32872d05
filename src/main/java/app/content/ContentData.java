package app.content;

import app.support.ContentInfoWrapper;

/**
 * ContentInfoCompat (androidx.core): received content, built by TaggedHolder kind 21 over the
 * platform ContentInfo that compat wraps.
 */
public final class ContentData {
    public final ContentInfoWrapper compat;

    public ContentData(ContentInfoWrapper compat) {
        this.compat = compat;
    }
}
