package concurrent;

/**
 * A GoogleApiClient connection session; active while it is connected.
 */
public final class Session {
    public volatile boolean active;

    public boolean isActive() {
        return active;
    }
}
