/*
 * Pairs a NotificationManagerCompat, used by notify, with the platform NotificationManager taken
 * from the same context; both are resolved once in the constructor and kept for the object's life.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** NotificationManagerCompat for a context, with the system NotificationManager as systemManager. */
public final class NotificationManager2 {
    public final NotificationManager systemManager;
    private final NotificationManagerCompat compat;

    public NotificationManager2(Context context) {
        this.compat = NotificationManagerCompat.from(context);
        this.systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(int id, Notification notification) {
        // Posting with an id already shown replaces that notification.
        compat.notify(id, notification);
    }
}
