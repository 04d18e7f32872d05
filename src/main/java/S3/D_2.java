package S3;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Settings for an E_2 client: k the cache, l the resolver, u the certificate pinner, d the
 * network interceptors. B is the builder's route memory, cleared when l or u changes.
 */
public final class D_2 {
    public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    public Cache k;
    public Dns l;
    public m u;
    public final ArrayList d = new ArrayList();
    public Object B;

    /** Connect timeout in seconds. */
    public void a(long seconds) {
        builder.connectTimeout(seconds, TimeUnit.SECONDS);
    }

    /** Read timeout. */
    public void b(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
    }

    /** Write timeout in seconds. */
    public void c(long seconds) {
        builder.writeTimeout(seconds, TimeUnit.SECONDS);
    }
}
