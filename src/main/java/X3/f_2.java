package X3;

import java.io.IOException;
import java.io.UncheckedIOException;

import S3.K_2;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The interceptor chain; e is its request. An IOException of b is rethrown by S3.z_2.
 */
public final class f_2 {
    public final Interceptor.Chain chain;
    public final Request e;

    public f_2(Interceptor.Chain chain) {
        this.chain = chain;
        this.e = chain.request();
    }

    /** Sends request on and returns the response. */
    public K_2 b(Request request) {
        try {
            return new K_2(chain.proceed(request));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
