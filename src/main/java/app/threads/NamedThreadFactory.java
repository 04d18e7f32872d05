package app.threads;

/**
 * Play services' NamedThreadFactory: every thread it makes carries the given name.
 */
public final class NamedThreadFactory extends com.google.android.gms.common.util.concurrent.NamedThreadFactory {
    public NamedThreadFactory(String name) {
        super(name);
    }
}
