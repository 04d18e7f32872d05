package app.prefs;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener of a messaging topic call. Kind 0 (a subscribe that succeeded) records the
 * topic in the preferences under "subscribed_topic", so the next start knows what to drop.
 */
public final class SavedTopicListener implements OnSuccessListener<Object> {

    public final SharedPreferences preferences;
    public final int kind;
    public final String topic;

    public SavedTopicListener(SharedPreferences preferences, int kind, String topic) {
        this.preferences = preferences;
        this.kind = kind;
        this.topic = topic;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                this.preferences.edit().putString("subscribed_topic", this.topic).apply();
                return;
            default:
                return;
        }
    }
}
