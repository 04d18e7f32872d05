package app.check;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.internal.Objects;

/**
 * Argument checks of Play services (com.google.android.gms.common.internal.Preconditions), with
 * Objects.equal and the ApiException built from a failed Status.
 */
public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference, errorMessage);
    }

    public static <T> T requireNonNull(T reference) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference);
    }

    public static <T> T requireNonNull(T reference, Object errorMessage) {
        return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference, errorMessage);
    }

    public static String checkNotEmpty(String string) {
        return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(string);
    }

    public static String checkNotEmpty(String string, Object errorMessage) {
        return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(string, errorMessage);
    }

    /** The message comes first here, the condition second. */
    public static void checkArgument(Object errorMessage, boolean expression) {
        com.google.android.gms.common.internal.Preconditions.checkArgument(expression, errorMessage);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }

    /**
     * A status with a resolution gives a ResolvableApiException, any other an ApiException (of the
     * shrunk name g, which the login screen catches).
     */
    public static ApiException toApiException(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new g(status);
    }
}
