package http;

import okhttp3.HttpUrl;

/**
 * Parses a URL, on its own or relative to base.
 */
public final class UrlBuilder {
    public HttpUrl url;

    public UrlBuilder parse(ApiTask base, String input) {
        this.url = base == null ? HttpUrl.get(input) : base.url.resolve(input);
        return this;
    }

    public ApiTask build() {
        if (url == null) {
            throw new IllegalStateException("no url parsed");
        }
        return new ApiTask(url);
    }
}
