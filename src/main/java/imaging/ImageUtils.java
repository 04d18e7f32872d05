package imaging;

/**
 * Picasso's Utils: the builder that request keys are written into on the main thread.
 */
public final class ImageUtils {
    public static final StringBuilder keyBuilder = new StringBuilder();
}
