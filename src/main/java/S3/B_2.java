package S3;

import okhttp3.MultipartBody;

/**
 * One part of a multipart body.
 */
public final class B_2 {
    public final MultipartBody.Part a;

    public B_2(MultipartBody.Part a) {
        this.a = a;
    }
}
