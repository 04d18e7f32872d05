package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder whose content the callers write into fields (contentTitle,
 * contentText, contentIntent, priority, color, groupKey, and notification for icon, defaults,
 * flags and vibration); build() hands them to the builder.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public int color;
    public String groupKey;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Text cut to the length a notification keeps (limitCharSequenceLength). */
    public static CharSequence fromText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    @Override
    public Notification build() {
        setSmallIcon(notification.icon);
        setDefaults(notification.defaults);
        setVibrate(notification.vibrate);
        setContentTitle(contentTitle);
        setContentText(contentText);
        setContentIntent(contentIntent);
        setPriority(priority);
        setColor(color);
        setGroup(groupKey);
        Notification built = super.build();
        built.flags |= notification.flags;
        return built;
    }
}
