/*
 * Builds an OkHttpClient from a ClientBuilder, taking the call timeout in milliseconds, the cache
 * when one is set, and each interceptor in list order. The builder's settings are read only in
 * this constructor.
 */
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(ClientBuilder builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder();
        // In OkHttp, a timeout of 0 means there is no whole-call timeout.
        real.callTimeout(builder.timeout, TimeUnit.MILLISECONDS);
        if (builder.cache != null) {
            real.cache(builder.cache.cache);
        }
        for (Interceptor interceptor : builder.interceptors) {
            real.addInterceptor(interceptor);
        }
        this.client = real.build();
    }
}
