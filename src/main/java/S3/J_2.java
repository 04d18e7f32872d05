package S3;

import okhttp3.Response;

/**
 * Builds a response from another one; f holds its headers.
 */
public final class J_2 {
    public final Response.Builder builder;
    public final t1.i_2 f;

    public J_2(Response response) {
        this.builder = response.newBuilder();
        this.f = new t1.i_2(response.headers().newBuilder());
    }

    public K_2 a() {
        return new K_2(builder.headers(f.a.build()).build());
    }
}
