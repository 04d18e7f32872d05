package A1;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Argument checks of Play services (Preconditions) under their short names.
 */
public final class z_2 {
    /** checkNotNull: returns the value, or throws NullPointerException with the message. */
    public static <T> T g(T value, Object message) {
        return Preconditions.checkNotNull(value, message);
    }
}
