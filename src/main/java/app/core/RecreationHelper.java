package app.core;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * AppCompat ActivityRecreator's handles on ActivityThread.performStopActivity: the form with a
 * reason string (stopMethod) and the older two-argument form (legacyStopMethod); each is null
 * where the platform has no such method.
 */
public final class RecreationHelper {
    public static final Method stopMethod = find(IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
