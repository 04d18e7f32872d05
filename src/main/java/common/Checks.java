package common;

/**
 * Play services' argument checks as the login screen calls them (see app.check.Preconditions);
 * checkArgument takes the message first.
 */
public final class Checks {
    public static <T> T checkNotNull(T reference) {
        return app.check.Preconditions.checkNotNull(reference);
    }

    public static String checkNotEmpty(String string) {
        return app.check.Preconditions.checkNotEmpty(string);
    }

    public static void checkArgument(Object errorMessage, boolean expression) {
        app.check.Preconditions.checkArgument(errorMessage, expression);
    }
}
