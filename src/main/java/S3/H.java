package S3;

import java.io.File;

import okhttp3.RequestBody;

/**
 * A request body with the content of file.
 */
public final class H {
    public final RequestBody a;

    public H(A_2 mediaType, File file) {
        this.a = RequestBody.create(mediaType == null ? null : mediaType.a, file);
    }
}
