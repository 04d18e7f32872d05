package S3;

import okhttp3.Response;

/**
 * An HTTP response.
 */
public final class K_2 {
    public final Response a;

    public K_2(Response a) {
        this.a = a;
    }

    /** A builder starting from this response. */
    public J_2 m() {
        return new J_2(a);
    }
}
