package w1;

import java.util.concurrent.atomic.AtomicBoolean;

/** Play services' GooglePlayServicesUtilLight: a is set once availability notifications are cancelled. */
public final class g {
    public static final AtomicBoolean a = new AtomicBoolean();
}
