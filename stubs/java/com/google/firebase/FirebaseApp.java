// Stand-in for com.google.firebase.FirebaseApp (firebase-common): a named app with its options,
// registered in this process only. No Firebase service is reached from here.
package com.google.firebase;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Object LOCK = new Object();
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;
    /**
     * Nothing here ever sets this true, since this stub has no delete(); the real FirebaseApp sets
     * it in delete(), after which the getters throw.
     */
    private final AtomicBoolean deleted;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
        this.deleted = new AtomicBoolean(false);
    }

    /** Another view of the same registered app (the renamed names of this class use it). */
    protected FirebaseApp(FirebaseApp app) {
        this.applicationContext = app.applicationContext;
        this.name = app.name;
        this.options = app.options;
        this.deleted = app.deleted;
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (LOCK) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(name.trim());
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist. Available app names: " + INSTANCES.keySet());
            }
            return app;
        }
    }

    /** The default app if it exists; there are no options in the resources to build it from. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                return getInstance();
            }
            Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
            return null;
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        String normalizedName = name.trim();
        Context applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (LOCK) {
            if (INSTANCES.containsKey(normalizedName)) {
                throw new IllegalStateException("FirebaseApp name " + normalizedName + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(applicationContext, normalizedName, options);
            INSTANCES.put(normalizedName, app);
            return app;
        }
    }

    public Context getApplicationContext() {
        checkNotDeleted();
        return applicationContext;
    }

    public String getName() {
        checkNotDeleted();
        return name;
    }

    public FirebaseOptions getOptions() {
        checkNotDeleted();
        return options;
    }

    public String getPersistenceKey() {
        Charset utf8 = Charset.forName("UTF-8");
        return Base64.encodeToString(getName().getBytes(utf8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                + "+" + Base64.encodeToString(getOptions().getApplicationId().getBytes(utf8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public void checkNotDeleted() {
        if (deleted.get()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseApp && name.equals(((FirebaseApp) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
