package threads;

/**
 * Play services' NamedThreadFactory as Firebase Messaging names its network thread with it.
 */
public final class NamedThreadFactory extends com.google.android.gms.common.util.concurrent.NamedThreadFactory {
    public NamedThreadFactory(String name) {
        super(name);
    }
}
