package http;

import java.io.File;

/**
 * Response cache of at most maxSize bytes in directory.
 */
public final class Cache {
    public final okhttp3.Cache cache;

    public Cache(File directory, long maxSize) {
        this.cache = new okhttp3.Cache(directory, maxSize);
    }
}
