package app.content;

import app.support.ContentInfoWrapper;

/**
 * ContentInfoCompat (androidx.core): received content, built by TaggedHolder kind 21 over the
 * platform ContentInfo.
 */
public final class ContentData {
    public ContentData(ContentInfoWrapper compat) {
    }
}
