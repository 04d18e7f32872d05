package S3;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Builds a response from another one; f holds its headers.
 */
public final class J_2 {
    public final Response.Builder builder;
    public final Headers.Builder f;

    public J_2(Response response) {
        this.builder = response.newBuilder();
        this.f = response.headers().newBuilder();
    }

    public K_2 a() {
        return new K_2(builder.headers(f.build()).build());
    }
}
