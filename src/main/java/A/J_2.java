package A;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** NotificationManagerCompat under its obfuscated name: new J_2(context) = from, a = notify. */
public final class J_2 {
    private final NotificationManagerCompat compat;

    public J_2(Context context) {
        this.compat = NotificationManagerCompat.from(context);
    }

    public void a(int id, Notification notification) {
        compat.notify(id, notification);
    }
}
