/*
 * Static forwarders onto the platform ContentInfo.Builder, which exists only from API 31, so
 * callers must check the SDK level first. Each setter changes the builder that createBuilder
 * returned in place.
 */
package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * ContentInfoCompat's API 31 builder (androidx.core BuilderCompat31Impl): its calls on the platform
 * ContentInfo.Builder.
 */
public final class ContentInfoHelper {
    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
