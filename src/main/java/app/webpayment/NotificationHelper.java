/*
 * Static helpers that build and configure Android notification channels, make a vibration effect,
 * convert and format times, and register broadcast receivers. The channel factories only construct
 * NotificationChannel objects with fixed ids, names and importance levels; the configure methods
 * then mutate a channel passed in. No helper registers a channel with NotificationManager, so
 * callers must do that after configuring it. Because a channel's settings are fixed once it is
 * registered, vibration, lights and description must be set before registration. The time helpers
 * work in UTC and ISO forms, and one helper turns on StrictMode's unbuffered I/O detection on a
 * builder.
 */
package app.webpayment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.os.VibrationEffect;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class NotificationHelper {
    /**
     * The ids are the keys notifications are posted with; changing an id creates a separate
     * channel instead of updating the old one.
     */
    public static NotificationChannel createChatChannel() {
        // High importance lets chat and transaction alerts make sound and appear as heads-up
        // notifications.
        return new NotificationChannel("channel_chat", "Chat", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createTransactionChannel() {
        return new NotificationChannel("channel_transaksi", "Transaksi", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createImportantChannel() {
        // Default importance makes sound without a heads-up, and the promo channel below uses low
        // importance, which posts silently.
        return new NotificationChannel("channel_notif_admin_penting", "Informasi Penting", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createPromoChannel() {
        return new NotificationChannel("channel_notif_admin", "Info & Promo", NotificationManager.IMPORTANCE_LOW);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static VibrationEffect createShortVibration() {
        // A single 150 millisecond pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device
        // picks the strength.
        return VibrationEffect.createOneShot(150, -1);
    }

    public static void configureLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void configureTransactionChannel(NotificationChannel channel) {
        channel.setDescription("Status Transaksi pada Akun Anda");
    }

    public static void configureAdminMessage(NotificationChannel channel) {
        channel.setDescription("Pesan masuk dari Admin untuk Anda");
    }

    public static void configureInfoChannel(NotificationChannel channel) {
        channel.setDescription("Informasi khusus dari admin untuk semua pengguna");
    }

    public static void configureAnnouncementChannel(NotificationChannel channel) {
        channel.setDescription("Pengumuman, promo, dan informasi dari admin untuk semua pengguna");
    }

    public static OffsetDateTime toUtcOffset(Instant instant) {
        // The instant is pinned to the UTC offset, so the result carries +00:00 whatever the
        // device zone is.
        return OffsetDateTime.ofInstant(instant, ZoneOffset.UTC);
    }

    public static String formatIsoDate(LocalDateTime dateTime) {
        // ISO_LOCAL_DATE keeps only the year, month and day parts and drops the time.
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver; the flag-taking
        // overload needs API 33.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
