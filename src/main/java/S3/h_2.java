package S3;

import java.io.File;

import okhttp3.Cache;

/**
 * A response cache of at most maxSize bytes in directory.
 */
public final class h_2 {
    public final Cache a;

    public h_2(File directory, long maxSize) {
        this.a = new Cache(directory, maxSize);
    }
}
