package S3;

import okhttp3.MediaType;

/**
 * A media type (okhttp3.MediaType).
 */
public final class A_2 {
    public final MediaType a;

    public A_2(MediaType a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
