/*
 * Runs once at application start. It sets up the app options through AuthKeyHelper only when no
 * instance exists yet, then initializes AppHelper. After that it moves the push-message
 * subscription to the topic "app_topic_<appId>". The last subscribed topic is kept in preferences
 * under "subscribed_topic", so the change happens only when the app id differs from the one saved.
 */
package co.zalnevex;

import app.check.Preconditions;

import app.setup.AppOptions;
import app.setup.AuthKeyHelper;

import app.prefs.SavedTopicListener;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.service.ActionHandler;

import app.util3.AppHelper;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotifikasiApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();

        try {
            String mApiKey = "YOUR_API_KEY";
            String mApplicationId = "YOUR_APPLICATION_ID";
            String mDatabaseUrl = "YOUR_PROJECT_ID";
            String mGcmSenderId = "YOUR_GCM_SENDER_ID";

            // Inisialisasi Firebase hanya bila belum ada instance
            if (AuthKeyHelper.getInstances().isEmpty()) {
                // An empty value makes this check fail, and the catch below logs the failure, so
                // startup continues without options.
                Preconditions.checkNotEmpty(mApiKey, "ApiKey must be set.");
                Preconditions.checkNotEmpty(mApplicationId, "ApplicationId must be set.");

                AppOptions options = new AppOptions(
                        mApplicationId,
                        mApiKey,
                        null,
                        null,
                        mGcmSenderId,
                        null,
                        mDatabaseUrl
                );

                AuthKeyHelper.initialize(context, options);
            }
        } catch (IllegalStateException e) {
            Log.w("cek", "Firebase sudah terinisialisasi.");
        } catch (Exception e) {
            Log.e("cek", "Gagal inisialisasi Firebase: " + e.getMessage());
        }


        AppHelper.init(context);
        int appId = ActionHandler.getAppId(context);
        // An id of zero or less means no topic can be formed, so the method returns before
        // touching the subscription.
        if (appId <= 0) {
            Log.w("cek", "ID_APLIKASI belum di-inject generator, subscribe dilewati.");
            return;
        }
        final SharedPreferences pref = AppHelper.getPreferences(context);
        final String currentTopic = "app_topic_" + ActionHandler.getAppId(context);
        // An empty default marks a first run, which has nothing to unsubscribe.
        final String savedTopic = pref.getString("subscribed_topic", "");

        // Pindah langganan dari topik lama ke topik aplikasi saat ini
        if (!currentTopic.equals(savedTopic)) {
            if (!TextUtils.isEmpty(savedTopic)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(savedTopic);
            }

            // The listener gets the preferences and the new topic and runs only when the
            // subscription succeeds. Until it saves the topic, the saved value still differs, so
            // the comparison above repeats the move on the next launch.
            FirebaseMessaging.getInstance().subscribeToTopic(currentTopic)
                    .addOnSuccessListener(new SavedTopicListener(pref, 0, currentTopic));
        }
    }
}
