// Stand-in for com.google.firebase.messaging.RemoteMessage.Notification (firebase-messaging): the
// title and body of a message's notification part, read from its "gcm.n.*" extras (or the older
// "gcm.notification.*" ones).
package messaging;

import android.os.Bundle;

public final class RemoteNotification {
    public final String title;
    public final String body;

    public RemoteNotification(Bundle extras) {
        this.title = read(extras, "title");
        this.body = read(extras, "body");
    }

    private static String read(Bundle extras, String key) {
        String value = extras.getString("gcm.n." + key);
        return value != null ? value : extras.getString("gcm.notification." + key);
    }
}
