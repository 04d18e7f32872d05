package concurrent;

/**
 * Holds the current connection session of a GoogleApiClient, or null before it connects.
 */
public final class SessionHolder {
    public Session session;
}
