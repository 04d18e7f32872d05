package S3;

import http.CacheControl;

/**
 * Cache-Control directives; toString gives the header value.
 */
public final class i_2 extends CacheControl {

    public i_2(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds,
               boolean isPrivate, boolean isPublic, boolean mustRevalidate, int maxStaleSeconds,
               int minFreshSeconds, boolean onlyIfCached, boolean noTransform, boolean immutable,
               String headerValue) {
        super(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, headerValue);
    }
}
