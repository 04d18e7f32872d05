// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play in-app update).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        // The context goes unused here, unlike Play's factory, which builds its manager from it.
        return new AppUpdateManager();
    }
}
