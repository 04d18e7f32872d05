package app.di;

import android.content.Context;

/**
 * Play services' PackageManagerWrapper as Wrappers hands it out: the context whose package
 * manager is asked.
 */
public final class AppContextProvider {
    public final Context context;

    private AppContextProvider(Context context) {
        this.context = context;
    }

    public static AppContextProvider getInstance(Context context) {
        Context application = context.getApplicationContext();
        return new AppContextProvider(application != null ? application : context);
    }
}
