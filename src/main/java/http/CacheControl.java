/*
 * Holds Cache-Control directives and renders them back into a header value. toString returns
 * headerValue when it is set. Otherwise it builds the value from the fields in a fixed order and
 * stores it in headerValue, so every later call returns that same string.
 */
package http;

/**
 * Cache-Control directives. Seconds of -1 mean the directive is absent. toString gives the header
 * value; headerValue, when not null, is given as it is.
 */
public class CacheControl {
    public final boolean noCache;
    public final boolean noStore;
    public final int maxAgeSeconds;
    public final int sMaxAgeSeconds;
    public final boolean isPrivate;
    public final boolean isPublic;
    public final boolean mustRevalidate;
    public final int maxStaleSeconds;
    public final int minFreshSeconds;
    public final boolean onlyIfCached;
    public final boolean noTransform;
    public final boolean immutable;
    /**
     * Not final, because toString fills it on first use.
     */
    public String headerValue;

    public CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds,
                        boolean isPrivate, boolean isPublic, boolean mustRevalidate,
                        int maxStaleSeconds, int minFreshSeconds, boolean onlyIfCached,
                        boolean noTransform, boolean immutable, String headerValue) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.sMaxAgeSeconds = sMaxAgeSeconds;
        this.isPrivate = isPrivate;
        this.isPublic = isPublic;
        this.mustRevalidate = mustRevalidate;
        this.maxStaleSeconds = maxStaleSeconds;
        this.minFreshSeconds = minFreshSeconds;
        this.onlyIfCached = onlyIfCached;
        this.noTransform = noTransform;
        this.immutable = immutable;
        this.headerValue = headerValue;
    }

    @Override
    public String toString() {
        if (headerValue != null) {
            return headerValue;
        }
        StringBuilder sb = new StringBuilder();
        if (noCache) sb.append("no-cache, ");
        if (noStore) sb.append("no-store, ");
        // -1 marks an absent directive, and any other value, including 0, is written out, as in
        // max-age=0.
        if (maxAgeSeconds != -1) sb.append("max-age=").append(maxAgeSeconds).append(", ");
        if (sMaxAgeSeconds != -1) sb.append("s-maxage=").append(sMaxAgeSeconds).append(", ");
        if (isPrivate) sb.append("private, ");
        if (isPublic) sb.append("public, ");
        if (mustRevalidate) sb.append("must-revalidate, ");
        if (maxStaleSeconds != -1) sb.append("max-stale=").append(maxStaleSeconds).append(", ");
        if (minFreshSeconds != -1) sb.append("min-fresh=").append(minFreshSeconds).append(", ");
        if (onlyIfCached) sb.append("only-if-cached, ");
        if (noTransform) sb.append("no-transform, ");
        if (immutable) sb.append("immutable, ");
        // Each directive ends with a comma and a space, so the last two characters are cut;
        // noCache with maxAgeSeconds 60 gives no-cache, max-age=60.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 2);
        }
        // With no directive at all this stores an empty string, which is not null, so later calls
        // return it as well.
        headerValue = sb.toString();
        return headerValue;
    }
}
