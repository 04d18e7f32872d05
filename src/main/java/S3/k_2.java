package S3;

/**
 * A certificate pin ("sha256/..." or "sha1/...") for the upload host.
 */
public final class k_2 {
    public static final String HOST = "upload1.storefront.example";

    public final String pattern;
    public final String pin;

    public k_2(String pin) {
        this.pattern = HOST;
        this.pin = pin;
    }
}
