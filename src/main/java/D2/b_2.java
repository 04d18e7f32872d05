package D2;

import S3.A_2;
import okhttp3.MediaType;

public final class b_2 {
    /** Parses a media type such as "image/*"; null when it is not one. */
    public static A_2 y(String mediaType) {
        MediaType parsed = MediaType.parse(mediaType);
        return parsed == null ? null : new A_2(parsed);
    }
}
