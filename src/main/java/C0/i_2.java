package C0;

import S3.C_2;
import okhttp3.Request;

/**
 * Builds a request.
 */
public final class i_2 {
    public final Request.Builder builder = new Request.Builder();

    public i_2(int kind) {
    }

    /** Sets the URL. */
    public void o(String url) {
        builder.url(url);
    }

    /** Sets the method with its body. */
    public void m(String method, C_2 body) {
        builder.method(method, body == null ? null : body.a);
    }

    public Request g() {
        return builder.build();
    }
}
