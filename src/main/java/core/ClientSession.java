package core;

import android.app.NotificationManager;

/** Whether the user allows the app's notifications (NotificationManager, API 24). */
public final class ClientSession {

    public static boolean areNotificationsEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
