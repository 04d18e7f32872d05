package http;

import okhttp3.HttpUrl;

/**
 * A parsed http or https URL.
 */
public final class ApiTask {
    public final HttpUrl url;

    public ApiTask(HttpUrl url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
