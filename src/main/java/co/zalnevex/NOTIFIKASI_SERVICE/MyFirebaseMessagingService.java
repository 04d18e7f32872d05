/*
 * Receives Firebase Cloud Messaging messages and turns each into a system notification that opens
 * a destination screen when tapped. onMessageReceived normalises the payload into a map, fills the
 * title and body from the notification part when data lacks them, and drops messages with neither.
 * It then picks a channel and ID and calls showNotification. showNotification builds the tap
 * intent through createIntent, wraps it with its parent activities into a PendingIntent, and posts
 * it with a category-dependent priority. onNewToken marks the token as pending sync and hands it
 * on with the last synced user and membership IDs.
 */
package co.zalnevex.NOTIFIKASI_SERVICE;

import core.BigTextStyle;
import androidx.core.app.NavUtils;
import core.ClientSession;
import app.core.NotificationBuilder;
import app.core.NotificationManager2;
import app.util2.AppUtils;
import app.util3.AppHelper;

import text.EmptyChecker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import co.zalnevex.DASHBOARD.Dashboard_New;

import com.google.firebase.messaging.FirebaseMessagingService;

import messaging.RemoteMessage;
import messaging.RemoteNotification;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.collection.ArrayMap;

/**
 * Service penerima pesan FCM — menangani semua pesan masuk.
 *
 * Fitur utama:
 * 1. Menerima dan menampilkan notifikasi push
 * 2. Mendukung 3 kategori: transaksi, chat, notif_admin
 * 3. Membuka halaman tujuan saat notifikasi diketuk
 * 4. Handling onNewToken() — menandai "pending_sync" lalu meneruskan token
 *    baru ke AppHelper.registerFcmToken()
 *
 * Kunci data FCM yang dibaca:
 * {
 *   "title"       : "Judul notifikasi",
 *   "body"        : "Isi pesan",
 *   "kategori"    : "transaksi" | "chat" | lainnya (notif_admin),
 *   "tipe_tujuan" : "jenis halaman tujuan",
 *   "tujuan"      : "tujuan halaman",
 *   "judul"       : "judul yang diteruskan ke halaman tujuan",
 *   "isi"         : "isi yang diteruskan ke halaman tujuan",
 *   "id_room"     : "id room (untuk notifikasi chat)",
 *   "notif_id"    : "id notifikasi (opsional)",
 *   "channel_id"  : "override channel (opsional)"
 * }
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public final void onMessageReceived(RemoteMessage message) {
		ArrayMap<String, String> data = message.data;
		Bundle bundle = message.extras;
		// When no data map is attached, one is rebuilt from the raw extras, keeping only String
		// values. Keys starting with "google." or "gcm.", and the transport keys from,
		// message_type and collapse_key, are left out.
		if (data == null) {
			ArrayMap<String, String> dataMap = new ArrayMap<>();
			for (String key : bundle.keySet()) {
				Object obj = bundle.get(key);
				if (obj instanceof String) {
					String str = (String) obj;
					if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
						dataMap.put(key, str);
					}
				}
			}
			message.data = dataMap;
		}
		HashMap<String, String> parsedData = new HashMap<>(new HashMap<>(message.data));
		String judul = parsedData.get("title");
		String isi = parsedData.get("body");

		// A RemoteNotification is built from the extras when none is attached, so its title and
		// body can fill gaps below.
		if (message.notification == null && androidx.biometric.v_2.L(bundle)) {
			androidx.biometric.v_2 tmp = new androidx.biometric.v_2(bundle);
			message.notification = new RemoteNotification(bundle);
		}

		RemoteNotification tmpNotif = message.notification;
		if (tmpNotif != null) {
			// Values from the data map win; the notification fields only fill a title or body that
			// is null or empty.
			if (TextUtils.isEmpty(judul)) judul = (String) tmpNotif.title;
			if (TextUtils.isEmpty(isi)) isi = (String) tmpNotif.body;
		}

		// A message with neither title nor body is dropped without posting anything.
		if (TextUtils.isEmpty(judul) && TextUtils.isEmpty(isi)) {
			Log.w("cek", "Pesan tanpa title dan body, diabaikan.");
			return;
		}

		String kategori = parsedData.get("kategori");
		// A missing category falls back to notif_admin here only; createIntent still reads the raw
		// map, where the key stays absent.
		if (TextUtils.isEmpty(kategori)) kategori = "notif_admin";

		String channelId;
		if ("transaksi".equals(kategori)) channelId = "channel_transaksi";
		else if ("chat".equals(kategori)) channelId = "channel_chat";
		else channelId = "channel_notif_admin";

		// A "channel_id" value in the data overrides the channel chosen from the category.
		String cid = resolveChannelId(parsedData, channelId);
		int notifId = resolveNotifId(parsedData);

		// Channels are created on every message, so the chosen channel exists before posting. Only
		// one of title and body is known to be non-empty here, so the other is replaced with ""
		// just below.
		AppHelper.createNotificationChannels(getApplicationContext());

		if (judul == null) judul = "";
		if (isi == null) isi = "";
		Log.i("cek", "lewat sini 1");

		showNotification(getApplicationContext(), parsedData, judul, isi, cid, kategori, notifId);

	}

	private String resolveChannelId(HashMap<String, String> parsedData, String fallbackChannelId) {
		String channelId = parsedData.get("channel_id");
		if (TextUtils.isEmpty(channelId)) return fallbackChannelId;
		return channelId;
	}

	/**
	 * Numeric IDs are used as given, for example "42" gives 42. Other text uses its
	 * String.hashCode, so a repeated ID string replaces the earlier notification. With no ID, the
	 * current time modulo Integer.MAX_VALUE gives a non-negative value that differs between
	 * messages sent in different milliseconds.
	 */
	private int resolveNotifId(HashMap<String, String> parsedData) {
		String notifIdStr = parsedData.get("notif_id");
		int notifId;
		if (!TextUtils.isEmpty(notifIdStr)) {
			try {
				notifId = Integer.parseInt(notifIdStr);
			} catch (NumberFormatException nf) {
				notifId = notifIdStr.hashCode();
			}
		} else {
			notifId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
		}
		return notifId;
	}

	private void showNotification(Context context, HashMap<String, String> parsedData, String title, String body, String channelId, String category, int notifId) {
		Intent intent = createIntent(context, parsedData);
		PendingIntent pIntent;
		// Susun back stack dari parent activity; bila gagal pakai PendingIntent biasa
		stackBuilder: {
			try {
				ArrayList<Intent> intentList = new ArrayList<>();
				ComponentName component = intent.getComponent();
				if (component == null) {
					component = intent.resolveActivity(context.getPackageManager());
				}
				if (component != null) {
					int insertAt = intentList.size();
					try {
						// Each parent is inserted at the same index ahead of those already added,
						// so the root comes first. For target C with parent B, whose parent is A,
						// the list becomes [B], then [A, B], then [A, B, C] after the target is
						// appended.
						for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null; parent = NavUtils.getParentActivityIntent(context,
								parent.getComponent())) {
							intentList.add(insertAt, parent);
						}
					} catch (PackageManager.NameNotFoundException nnf) {
						Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
						throw new IllegalArgumentException(nnf);
					}
				}
				intentList.add(intent);
				if (intentList.isEmpty()) {
					throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
				}
				Intent[] intents = intentList.toArray(new Intent[0]);
				Intent first = intents[0];
				// Only the first intent gets the new-task flags, so the root starts a fresh task
				// and pressing back walks down the parent chain.
				intents[0] = new Intent(first).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				// notifId doubles as the request code, and FLAG_UPDATE_CURRENT makes a repeat ID
				// replace the earlier extras instead of reusing them.
				pIntent = PendingIntent.getActivities(context, notifId, intents, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, null);
				if (pIntent != null) {
					break stackBuilder;
				}
			} catch (Exception e) {
				Log.w("cek", "TaskStackBuilder gagal, memakai PendingIntent biasa: " + e.getMessage());
			}
			// Reached when getActivities returned null or any step threw, falling back to a
			// single-activity PendingIntent.
			pIntent = PendingIntent.getActivity(context, notifId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		NotificationBuilder notif = new NotificationBuilder(context, channelId);
		notif.notification.icon = getSmallIcon(context);
		notif.contentTitle = NotificationBuilder.fromText(title);
		notif.contentText = NotificationBuilder.fromText(body);
		BigTextStyle bigStyle = new BigTextStyle();
		bigStyle.bigText = NotificationBuilder.fromText(body);
		notif.setStyle(bigStyle);
		notif.setAutoCancel(true);
		notif.contentIntent = pIntent;
		notif.notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		notif.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notif.color = Color.parseColor("#FF5722");

		// Transaction and chat notifications get priority 1 and the vibration pattern: no delay,
		// 300 ms on, 200 ms off, 300 ms on. All other categories get priority 0.
		if ("transaksi".equals(category) || "chat".equals(category)) {
			notif.priority = 1;
			notif.notification.vibrate = new long[]{0, 300, 200, 300};
		} else {
			notif.priority = 0;
		}

		if ("chat".equals(category)) {
			String roomId = parsedData.get("id_room");
			if (!TextUtils.isEmpty(roomId)) {
				// Chat notifications from the same room share a group key built from the room ID.
				notif.groupKey = EmptyChecker.join("chat_", roomId);
			}
		}

		try {
			NotificationManager2 notifManager = new NotificationManager2(context);
			// Nothing is posted when the check on the system manager reports that notifications
			// are off.
			if (!ClientSession.areNotificationsEnabled(notifManager.systemManager)) {
				Log.w("cek", "Notifikasi dimatikan pengguna di pengaturan sistem.");
				return;
			}
			notifManager.notify(notifId, notif.build());
		} catch (SecurityException se) {
			Log.e("cek", "Izin POST_NOTIFICATIONS belum diberikan: " + se.getMessage());
		} catch (Exception e) {
			Log.e("cek", "Gagal menampilkan notifikasi: " + e.getMessage());
		}
	}

	private Intent createIntent(Context context, HashMap<String, String> parsedData) {
		Intent intent;
		// A specific destination is built only when kategori, tipe_tujuan and tujuan are all
		// present. Otherwise, or when AppUtils returns null, the dashboard opens.
		if (parsedData.get("kategori") != null && parsedData.get("tipe_tujuan") != null && parsedData.get("tujuan") != null) {
			Log.i("cek", "lewat sini 2");
			intent = AppUtils.buildNotificationIntent(context, parsedData.get("tipe_tujuan"), parsedData.get("tujuan"), parsedData.get("judul"), parsedData.get("isi"));
			if (intent == null) intent = new Intent(context, Dashboard_New.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			intent = new Intent(context, Dashboard_New.class);
		}
		return intent;
	}

	private int getSmallIcon(Context context) {
		// getIdentifier returns 0 for a missing resource. The lookup therefore tries the
		// ic_stat_notif drawable, then the ic_launcher mipmap, then the application's own icon.
		int icon = context.getResources().getIdentifier("ic_stat_notif", "drawable", context.getPackageName());
		if (icon == 0) {
			icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
			if (icon == 0) {
				icon = context.getApplicationInfo().icon;
			}
		}
		return icon;
	}

	@Override
	public final void onNewToken(String token) {
		Log.d("cek", "Token FCM baru diterbitkan.");
		Context context = getApplicationContext();
		// pending_sync is set before registration begins. The stored user and membership IDs
		// default to "" when none were saved.
		AppHelper.getNotifPrefs(context).edit().putBoolean("pending_sync", true).apply();
		AppHelper.registerFcmToken(context, token, AppHelper.getNotifPrefs(context).getString("last_synced_user_id", ""), AppHelper.getNotifPrefs(context).getString("last_synced_membership_id", ""));
	}
}
