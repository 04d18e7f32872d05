// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging), with the fields
// the app's messaging service reads: the raw extras, the data map (built from the extras when
// null) and the notification part (built from the extras when null).
package messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class RemoteMessage {
    public final Bundle extras;
    public ArrayMap<String, String> data;
    public RemoteNotification notification;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }
}
