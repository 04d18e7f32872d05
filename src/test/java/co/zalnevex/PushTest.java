/*
 * Tests for the Firebase messaging service, with no shop server. push packs the payload into a
 * messaging-event intent, runs MyFirebaseMessagingService on it through Robolectric, then returns
 * every notification on the shadow manager. target reads the screen a notification opens when
 * tapped. The token test checks the stored preferences and the topic subscriptions instead of
 * notifications.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util3.AppHelper;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.NOTIFIKASI_SERVICE.MyFirebaseMessagingService;
import co.zalnevex.PRODUK.Detail_Barang;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers an FCM message the way the messaging host starts the service, with the payload as extras. */
    private static List<Notification> push(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        // Reads the arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create then startCommand with flags 0 and start id 1, the same order the system uses to
        // run a started service.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Returns every notification shown so far, not only this push's, so lists from several
        // calls in one test add up.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen the notification's tap starts: the last intent of its back stack. */
    private static Intent target(Notification n) {
        PendingIntent tap = n.contentIntent;
        // getSavedIntents gives the intents stored in the pending intent; when a back stack is
        // built, the tapped screen is the last one.
        Intent[] stack = shadowOf(tap).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void aTransactionPushPostsANotificationThatOpensItsProduct() {
        List<Notification> posted = push("title", "Pesanan dikirim", "body", "Kaos Polos sedang dalam perjalanan",
                "kategori", "transaksi", "tipe_tujuan", "barang", "tujuan", "1", "notif_id", "77");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Pesanan dikirim", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kaos Polos sedang dalam perjalanan", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_transaksi", n.getChannelId());
        Intent tap = target(n);
        assertEquals(Detail_Barang.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("id_barang"));
    }

    @Test
    public void aNewTokenIsSyncedForTheLastSignedInUser() {
        SharedPreferences prefs = AppHelper.getNotifPrefs(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the service already sees user 1 when it handles the
        // token.
        prefs.edit().putString("last_synced_user_id", "1").commit();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-baru");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        assertEquals("token-baru", prefs.getString("fcm_token", ""));
        // The read defaults to true, so false proves that the service cleared pending_sync itself.
        assertFalse(prefs.getBoolean("pending_sync", true));
        // The topic name is built from the stored user id: "1" gives user_1.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_1"));
    }

    @Test
    public void aPushWithoutTextIsDroppedAndOneWithoutATargetOpensTheDashboard() {
        // Category and target but no title or body: nothing is posted.
        assertTrue(push("kategori", "notif_admin", "tipe_tujuan", "barang", "tujuan", "1").isEmpty());
        // No category and no target; this list is replaced by the next call's list, which holds
        // this notification too.
        List<Notification> posted = push("title", "Promo", "body", "Diskon akhir pekan", "notif_id", "1");
        posted = push("title", "Info", "body", "Toko buka lagi", "kategori", "notif_admin", "tipe_tujuan", "none", "tujuan", "", "notif_id", "2");
        // Two means both text-bearing pushes posted and the first, textless one did not; both fall
        // back to the admin channel and the dashboard.
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            assertEquals("channel_notif_admin", n.getChannelId());
            assertEquals(Dashboard_New.class.getName(), target(n).getComponent().getClassName());
        }
    }
}
