package S3;

import okhttp3.Request;

/**
 * An HTTP request.
 */
public final class G_2 {
    public final Request a;

    public G_2(Request a) {
        this.a = a;
    }
}
