/*
 * Checks that starting the application keeps the device's Firebase messaging subscription on the
 * one topic this test expects, and saves that topic under subscribed_topic in the private settings
 * preferences. The second half fakes a stale state: it subscribes to another topic, saves that
 * topic, and then runs onCreate again on the same application object.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifikasiAppTest {

    @Test
    public void startMovesTheSubscriptionToTheTopicOfThisAppId() {
        NotifikasiApp app = (NotifikasiApp) RuntimeEnvironment.getApplication();
        // Idling the main looper runs the work the start posted there, so the subscription and the
        // saved preference are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("app_topic_1"));
        assertEquals("app_topic_1", prefs.getString("subscribed_topic", ""));

        // A process that was subscribed under an earlier app id drops that topic on its next start.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("app_topic_1");
        // The stale topic is both subscribed and saved, so the restart meets the same state a
        // process left over from another app id would have.
        FirebaseMessaging.getInstance().subscribeToTopic("app_topic_7");
        prefs.edit().putString("subscribed_topic", "app_topic_7").commit();
        // Calling onCreate directly reruns the start logic without a new process, and the idle
        // after it is needed for the same reason as the first one.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("app_topic_1"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("app_topic_7"));
        assertEquals("app_topic_1", prefs.getString("subscribed_topic", ""));
    }
}
