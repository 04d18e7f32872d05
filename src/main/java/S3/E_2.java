/*
 * Builds an OkHttp client from a D_2: its optional cache, resolver and certificate pins, then each
 * network interceptor in list order.
 */
package S3;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * An HTTP client made from the settings of a D_2.
 */
public final class E_2 {
    public final OkHttpClient a;

    public E_2(D_2 settings) {
        // The settings' own builder is changed rather than a fresh one, so timeouts set through
        // D_2 carry over.
        OkHttpClient.Builder builder = settings.builder;
        if (settings.k != null) {
            builder.cache(settings.k);
        }
        if (settings.l != null) {
            builder.dns(settings.l);
        }
        if (settings.u != null) {
            builder.certificatePinner(settings.u.a);
        }
        for (Object interceptor : settings.d) {
            builder.addNetworkInterceptor((Interceptor) interceptor);
        }
        this.a = builder.build();
    }
}
