package S3;

import okhttp3.MultipartBody;

/**
 * A multipart request body. g is multipart/form-data.
 */
public final class C_2 {
    public static final A_2 g = new A_2(MultipartBody.FORM);

    public final MultipartBody a;

    public C_2(MultipartBody a) {
        this.a = a;
    }
}
