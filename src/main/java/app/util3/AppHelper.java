/*
 * Static helpers shared by the app's screens, with no instances. Settings saved from the server
 * and the signed-in user live in the private "settings" preferences, with more in "brand", "popup"
 * and "notif_prefs". Each getter reads them fresh. Routing helpers choose between native and HTML
 * screens by the override_* switches in those settings. One app-wide progressDialog is shown and
 * dismissed through a fixed pair of calls. FCM sync first fetches the token, then registerFcmToken
 * moves topic subscriptions from the last synced user and membership to the current ones.
 */
package app.util3;

import co.zalnevex.R;
import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.ListHalamanActivity;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.KONFIRMASI.CashOnDelivery;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.KONFIRMASI.KostumTransaksiDibuat;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;
import co.zalnevex.KategoriActivity;
import co.zalnevex.KontakActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.NOTIFIKASI.NotifikasiActivity;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;
import co.zalnevex.Referral.ReferralActivity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.checkout3.TopUpAmountFragment;
import app.checkout3.TopUpFragment;
import app.home.KostumDialogFragment;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtils;

/**
 * The app's shared static helpers: the signed-in user and the settings saved from the server
 * (SharedPreferences "settings", "brand", "popup"), the screen a job opens according to the
 * override_* switches, the progress dialog, the FCM token sync, error reports and formatting.
 */
public final class AppHelper {



    /**
     * The single app-wide progress dialog. showProgressDialog replaces any open one and
     * dismissProgressDialog clears it, so at most one is referenced at a time.
     */
    public static ProgressDialog progressDialog;

    /**
     * Named after OkHttp's task runner logger; logFine writes to it at FINE level.
     */
    public static final Logger TASK_LOGGER = Logger.getLogger("okhttp3.internal.concurrent.TaskRunner");

    // ---------------------------------------------------------------- preferences

    public static SharedPreferences getPreferences(Context context) {
        // Every getter below reads this private file afresh; a missing key yields the default
        // given at that call.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The FCM sync state: pending_sync, fcm_token, last_synced_user_id, last_synced_membership_id. */
    public static SharedPreferences getNotifPrefs(Context context) {
        // Written by registerFcmToken. Logout's key list does not touch this file.
        return context.getSharedPreferences("notif_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // On API 26 and up, notifications need their channel to exist before they are posted.
        createNotificationChannels(context);
    }

    public static boolean hasSettings(Context context) {
        // The presence of tipe_premium serves as the marker that server settings were saved; its
        // value is not checked.
        return getPreferences(context).contains("tipe_premium");
    }

    public static String getAdvancedSettings(Context context) {
        // "none" is the absence marker that getAdvancedSettingsJson tests for.
        return getPreferences(context).getString("pengaturan_lanjutan", "none");
    }

    /** The "pengaturan_lanjutan" object saved from get_setting.php, or null when absent or unreadable. */
    public static JSONObject getAdvancedSettingsJson(Context context) {
        // The JSON is parsed on every call and nothing is cached. Edits to the returned object are
        // not saved back.
        try {
            String json = getAdvancedSettings(context);
            if (!json.equals("none")) {
                return new JSONObject(json);
            }
        } catch (Exception e) {
            // Malformed JSON is logged and gives null, like a missing value.
            reportError(context, e, null);
        }
        return null;
    }

    public static JSONObject getAppConfig(Context context) {
        return getAdvancedSettingsJson(context);
    }

    public static boolean getAdvancedBoolean(Context context, String key) {
        JSONObject settings = getAdvancedSettingsJson(context);
        // Missing settings or key give false. org.json's optBoolean also accepts the strings
        // "true" and "false".
        return settings != null && settings.optBoolean(key, false);
    }

    public static boolean isSettingEnabled(Context context, String key) {
        return getAdvancedBoolean(context, key);
    }

    /** The "aksi" object of the advanced settings (product card actions), or an empty object. */
    public static JSONObject getAksiJson(Context context) {
        JSONObject settings = getAdvancedSettingsJson(context);
        // Falls back to a new empty object so callers can use opt* without null checks.
        if (settings != null && settings.optJSONObject("aksi") != null) {
            return settings.optJSONObject("aksi");
        }
        return new JSONObject();
    }

    public static String getDisplayVersion(Context context) {
        return getPreferences(context).getString("versi_tampilan", "none");
    }

    public static boolean isSaldoEnabled(Context context) {
        return getPreferences(context).getBoolean("saldo", false);
    }

    public static String getSaldoName(Context context) {
        String name = getPreferences(context).getString("nama_saldo", "");
        // Both a missing and an empty name fall back to "Saldo".
        return TextUtils.isEmpty(name) ? "Saldo" : name;
    }

    public static String getTotalSaldo(Context context) {
        // Kept as text; formatRupiah turns it into display form.
        return getPreferences(context).getString("total_saldo", "0");
    }

    public static String getPointName(Context context) {
        // Read from the "brand" file, not "settings".
        return context.getSharedPreferences("brand", Context.MODE_PRIVATE).getString("nama_poin", "Poin");
    }

    /** The points-to-balance rule saved with the points settings, or null when there is none. */
    public static JSONObject getConvertSaldoConfig(Context context) {
        try {
            // A null default tells a missing rule apart from one saved as an empty string.
            String json = context.getSharedPreferences("brand", Context.MODE_PRIVATE).getString("convert_saldo", null);
            if (json != null) {
                return new JSONObject(json);
            }
        } catch (Exception e) {
            reportError(context, e, null);
        }
        return null;
    }

    public static boolean isTopupHold(Context context) {
        return getPreferences(context).getBoolean("topup_hold", false);
    }

    public static boolean isHoliday(Context context) {
        return getPreferences(context).getBoolean("libur", false);
    }

    public static int getVerifiedStatus(Context context) {
        return getPreferences(context).getInt("verified", 0);
    }

    public static String getTipePremium(Context context) {
        return getPreferences(context).getString("tipe_premium", "free");
    }

    public static String getAccountType(Context context) {
        return getTipePremium(context);
    }

    public static String accountType(Context context) {
        return getTipePremium(context);
    }

    /** False only after dashboard/akun.php reported the account as not active. */
    public static boolean isAccountActive(Context context) {
        // A missing key counts as active. logout removes status_akun, so the next user starts as
        // active.
        return getPreferences(context).getBoolean("status_akun", true);
    }

    public static boolean isLoginGoogleTrue(Context context) {
        return getPreferences(context).getBoolean("login_google", false);
    }

    /** Phone numbers are verified (by SMS or WhatsApp) in this shop. */
    public static boolean hasVerifiedContact(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Either flag is enough.
        return prefs.getBoolean("verif_hp", false) || prefs.getBoolean("verif_wa", false);
    }

    public static boolean isNumberVerificationRequired(Context context) {
        return hasVerifiedContact(context);
    }

    public static boolean isShowEmptyProduct(Context context) {
        return getPreferences(context).getBoolean("show_empty_product", false);
    }

    public static boolean getShowEmpty(Context context) {
        return isShowEmptyProduct(context);
    }

    public static boolean isShowLokasi(Context context) {
        // Stored as an int; only the value 1 counts as shown.
        return getPreferences(context).getInt("show_lokasi", 0) == 1;
    }

    public static boolean isTypeShown(Context context) {
        return isShowLokasi(context);
    }

    public static boolean getLocation(Context context) {
        return isShowLokasi(context);
    }

    public static void setFingerprintEnabled(Context context, boolean enabled) {
        // apply writes asynchronously, unlike the commit in logout.
        getPreferences(context).edit().putBoolean("fingerprint", enabled).apply();
    }

    public static void setPinEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("pin_status", enabled).apply();
    }

    public static void setTampilanCache(Context context, String response) {
        getPreferences(context).edit().putString("tampilan_cache", response).apply();
    }

    public static void setJelajahCache(Context context, String response) {
        getPreferences(context).edit().putString("jelajah_cache", response).apply();
    }

    public static void saveKostumPage(Context context, String response, String pageId) {
        // One key per page. For example, page id "12" is stored under "kostum_page_12".
        getPreferences(context).edit().putString("kostum_page_" + pageId, response).apply();
    }

    public static void setNotifCounter(Context context, String response) {
        getPreferences(context).edit().putString("notif_counter", response).apply();
    }

    public static String getPopupCache(Context context) {
        // Popup data has its own preferences file; "none" marks absence.
        return context.getSharedPreferences("popup", Context.MODE_PRIVATE).getString("popup_cache", "none");
    }

    public static void setPopupCache(Context context, String response) {
        context.getSharedPreferences("popup", Context.MODE_PRIVATE).edit().putString("popup_cache", response).apply();
    }

    public static String getPopupVersion(Context context) {
        return context.getSharedPreferences("popup", Context.MODE_PRIVATE).getString("versi_popup", "none");
    }

    // ---------------------------------------------------------------- postpaid (pascabayar) products

    public static void setPascaList(Context context, String list) {
        getPreferences(context).edit().putString("list_pasca", list).apply();
    }

    /** The product codes sold as postpaid bills, as saved from the home feed, or null. */
    public static JSONArray getPascaList(Context context) {
        // Parsed on every call; unreadable text is logged and treated as no list.
        try {
            String list = getPreferences(context).getString("list_pasca", null);
            if (list != null) {
                return new JSONArray(list);
            }
        } catch (Exception e) {
            reportError(context, e, null);
        }
        return null;
    }

    /**
     * A linear scan comparing each entry as text. A null code or a missing list gives false.
     */
    public static boolean containsPasca(Context context, String code) {
        JSONArray list = getPascaList(context);
        if (list != null && code != null) {
            for (int i = 0; i < list.length(); i++) {
                if (code.equals(list.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The customer data of a bill inquiry: its String and Integer entries, or null when there are
     * none.
     */
    public static JSONObject getPascaList(JSONObject data) {
        // This overload takes the inquiry object itself, not preferences.
        JSONObject out = new JSONObject();
        try {
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                // Only String and Integer values are kept; nested objects, arrays, booleans and
                // decimals are dropped. For example, {"nama":"Budi","tagihan":50000,"detail":{}}
                // gives {"nama":"Budi","tagihan":50000}.
                if (data.get(key) instanceof String || data.get(key) instanceof Integer) {
                    out.put(key, data.get(key));
                }
            }
        } catch (Exception e) {
            // Any failure, including a null data object, yields null instead of a partial result.
            return null;
        }
        // An object with nothing kept also becomes null, so callers test only for null.
        return out.length() > 0 ? out : null;
    }

    /** One "Key : value" line for each String or Integer entry of a bill inquiry. */
    public static String buildCustomerInfoText(JSONObject data) {
        StringBuilder text = new StringBuilder();
        JSONObject info = getPascaList(data);
        if (info != null) {
            for (Iterator<String> it = info.keys(); it.hasNext(); ) {
                String key = it.next();
                if (text.length() > 0) {
                    text.append("\n");
                }
                // Underscores become spaces and the first letter is capitalised. For example,
                // "nama_pelanggan" with value Budi gives "Nama pelanggan : Budi".
                String label = key.replace("_", " ");
                // Lines follow the key order of the JSONObject and are joined with newlines.
                text.append(label.substring(0, 1).toUpperCase()).append(label.substring(1)).append(" : ").append(info.optString(key));
            }
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- signed-in user

    /** "none" when nobody is signed in. */
    public static String getUserId(Context context) {
        // The literal keys in these user getters are the stored names as they stand; logout
        // removes the same strings.
        return getPreferences(context).getString("<Xy3ggAI7g8uiHrK", "none");
    }

    public static String getUserToken(Context context) {
        return getPreferences(context).getString("95FL>jRSp4u", "none");
    }

    public static String getVerifyToken(Context context) {
        return getUserToken(context);
    }

    public static String getUserEmail(Context context) {
        return getPreferences(context).getString("h8xofn32foci48", "none");
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString("c8742hrc4ifbcy4i3", "none");
    }

    public static String getPhone(Context context) {
        return getPreferences(context).getString("hp", "none");
    }

    public static boolean isLoggedIn(Context context) {
        String userId = getUserId(context);
        // Both "none" and an empty id count as signed out.
        return !userId.equals("none") && !userId.equals("");
    }

    /**
     * True for a signed-in, active account. Otherwise the user is told why and, when not signed
     * in, sent to the login screen.
     */
    public static boolean checkLoginAndActive(Activity activity) {
        // Sign-in is checked before activity; only the not-signed-in case redirects to login.
        if (!isLoggedIn(activity)) {
            ToastUtils.warning(1, activity, "Silahkan login terlebih dulu").show();
            redirectToLogin(activity);
            return false;
        }
        if (!isAccountActive(activity)) {
            ToastUtils.warning(1, activity, "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut").show();
            return false;
        }
        return true;
    }

    public static void redirectToLogin(Activity activity) {
        // clearTask is false, so the calling screen stays in the back stack under the login
        // screen.
        openLoginScreen(activity, getPreferences(activity).getBoolean("override_login", false), false);
    }

    /**
     * Opens the shop's HTML login page when override_login is on, else the native one. With
     * clearTask the login screen starts a new task and the calling screen closes.
     */
    public static void openLoginScreen(Activity activity, boolean overrideLogin, boolean clearTask) {
        Intent intent = new Intent(activity, overrideLogin ? KostumLoginActivity.class : LoginActivity.class);
        if (clearTask) {
            // NEW_TASK with CLEAR_TASK drops the whole back stack; finish also ends the caller
            // explicitly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (clearTask) {
            activity.finish();
        }
    }

    /** Forgets the signed-in user and restarts at the dashboard. */
    public static void logout(Activity activity) {
        SharedPreferences.Editor editor = getPreferences(activity).edit();
        // Removes the user, the shipping choice, PIN and fingerprint state, balances and counters.
        // Server settings such as tipe_premium stay.
        for (String key : new String[]{"<Xy3ggAI7g8uiHrK", "95FL>jRSp4u", "h8xofn32foci48", "c8742hrc4ifbcy4i3", "uylfb67t8gvuig76b7", "hp",
                "id_ship", "nama_ship", "icon_ship", "is_reseller", "kode_ref", "id_crypt", "pin_status",
                "isPinLoginHasPassed", "fingerprint", "total_saldo", "jumlah_poin", "trans_counter", "status_akun"}) {
            editor.remove(key);
        }
        // commit writes synchronously, so the dashboard started below already reads no user.
        editor.commit();
        // Null ids make registerFcmToken unsubscribe the previous user and membership topics and
        // subscribe to none.
        syncFcmTokenFromStrings(activity, null, null);
        Intent intent = new Intent(activity, Dashboard_New.class);
        // Clearing the task keeps Back from returning to screens of the signed-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void closeApp(Activity activity) {
        activity.finishAffinity();
    }

    // ---------------------------------------------------------------- which screen a job opens

    public static Intent getProductDetailIntent(Context context) {
        // override_produk picks the HTML product page over the native one; callers add the
        // id_barang extra.
        return new Intent(context, getPreferences(context).getBoolean("override_produk", false) ? KostumDetailProduk.class : Detail_Barang.class);
    }

    public static Intent getDetailTransaksiIntent(Context context) {
        return new Intent(context, getPreferences(context).getBoolean("override_detail_transaksi", false) ? KostumDetailTransaksi.class : DetailTransaksi.class);
    }

    /** The HTML checkout when override_checkout is on; else the native one for one product or for the cart. */
    public static Intent getCheckoutIntent(Context context, boolean single) {
        if (getPreferences(context).getBoolean("override_checkout", false)) {
            return new Intent(context, KostumHalamanTransaksi.class);
        }
        // Without the override, single chooses between the one-product checkout and the cart
        // checkout.
        return new Intent(context, single ? KonfirmasiTranskasiSingle.class : KonfirmasiTransaksi.class);
    }

    /**
     * The "order created" page for a payment type (cod, saldo, rekening). With override_newtrans
     * the HTML page gets the bundle as its "data" extra; else COD and balance orders get the
     * thank-you page and transfers the account page.
     */
    public static Intent getTransactionResultIntent(Context context, String type, Bundle data) {
        Intent intent;
        // The override is tested before type, so the HTML page receives every payment type.
        if (getPreferences(context).getBoolean("override_newtrans", false)) {
            intent = new Intent(context, KostumTransaksiDibuat.class);
            intent.putExtra("data", data);
        } else if (type.equals("rekening")) {
            intent = new Intent(context, Transaksi_Dibuat.class);
        } else {
            intent = new Intent(context, CashOnDelivery.class);
        }
        return intent;
    }

    /**
     * Opens the target of a notification, slider or popup entry, by type: barang (product),
     * transaksi (order), pesan (chat about target), kontak (contact page), kategori, kostum and
     * url (custom page or address), text (the notification text). Other types open nothing. Same
     * routing as AppUtils.buildNotificationIntent.
     */
    public static void handleNotificationAction(Context context, String type, String target, String title, String body) {
        Intent intent = null;
        switch (type) {
            case "barang":
                intent = getProductDetailIntent(context);
                intent.putExtra("id_barang", target);
                break;
            case "transaksi":
                intent = getDetailTransaksiIntent(context);
                intent.putExtra("nomor_pembayaran", target);
                break;
            case "pesan":
            case "kontak":
                // Both types put target into id_barang; only the screen differs.
                intent = new Intent(context, type.equals("kontak") ? KontakActivity.class : ChatActivity.class);
                intent.putExtra("id_barang", target);
                break;
            case "kategori":
                intent = new Intent(context, KategoriActivity.class);
                intent.putExtra("id_kategori", target);
                break;
            case "kostum":
            case "url":
                intent = new Intent(context, KostumPage.class);
                intent.putExtra("id_page", target);
                // Both types pass target as id_page; the url type also sets url=true.
                if (type.equals("url")) {
                    intent.putExtra("url", true);
                }
                break;
            case "text":
                intent = new Intent(context, NotifikasiActivity.class);
                // The text extras are added only when both title and body are present; target then
                // goes in as tujuan.
                if (title != null && body != null) {
                    intent.putExtra("judul", title);
                    intent.putExtra("isi", body);
                    intent.putExtra("tujuan", target);
                }
                break;
            default:
                break;
        }
        // Unknown types leave intent null, so nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the screen of a menu entry: 1 product, 2 category, 3 custom page, 4 promo, 5 cart,
     * 6 profile, 7 addresses, 8 chats, 9 top-up, 10 balance history, 11 all pages, 12 contact,
     * 13 favourites, 14 referral, 999 the store page of id. Other values do nothing.
     */
    public static void handleMenuAction(int type, String id, Activity activity) {
        Intent intent = null;
        switch (type) {
            case 1:
                intent = getProductDetailIntent(activity);
                intent.putExtra("id_barang", id);
                break;
            case 2:
                intent = new Intent(activity, KategoriActivity.class);
                intent.putExtra("id_kategori", id);
                break;
            case 3:
                intent = new Intent(activity, KostumPage.class);
                intent.putExtra("id_page", id);
                break;
            case 4:
                intent = new Intent(activity, PromoActivity.class);
                break;
            case 5:
                // The gated entries (5 to 10, 13, 14) rely on checkLoginAndActive to warn and
                // possibly redirect. On failure intent stays null, so nothing else opens.
                if (checkLoginAndActive(activity)) intent = new Intent(activity, KeranjangBelanja.class);
                break;
            case 6:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, InformasiUser.class);
                break;
            case 7:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, AlamatSaya.class);
                break;
            case 8:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, SemuaChatActivity.class);
                break;
            case 9:
                if (checkLoginAndActive(activity)) {
                    // Entry 9 needs the activity to be a FragmentActivity; anything else throws
                    // ClassCastException.
                    FragmentActivity host = (FragmentActivity) activity;
                    startTopup(host, host.getSupportFragmentManager(), false);
                }
                break;
            case 10:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, SaldoHistoryActivity.class);
                break;
            case 11:
                intent = new Intent(activity, ListHalamanActivity.class);
                break;
            case 12:
                intent = new Intent(activity, KontakActivity.class);
                break;
            case 13:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, FavoriteActivity.class);
                break;
            case 14:
                if (checkLoginAndActive(activity)) intent = new Intent(activity, ReferralActivity.class);
                break;
            case 999:
                // For 999, id is used as the package name in a Play Store details link.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
                break;
            default:
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the top-up dialog: the shop's HTML page when override_topupsaldo is on, else the
     * amount entry. isTransaction tells it the top-up was started from a checkout.
     */
    public static void startTopup(FragmentActivity activity, FragmentManager fragmentManager, boolean isTransaction) {
        // Both dialogs use the same "topup" tag, whichever one is shown.
        if (getPreferences(activity).getBoolean("override_topupsaldo", false)) {
            TopUpFragment topup = new TopUpFragment();
            topup.isTransaction = isTransaction;
            topup.show(fragmentManager, "topup");
        } else {
            TopUpAmountFragment topup = new TopUpAmountFragment();
            topup.isTransaction = isTransaction;
            topup.show(fragmentManager, "topup");
        }
    }

    public static void startTopupSaldo(Activity activity, FragmentManager fragmentManager) {
        // The activity must be a FragmentActivity for this cast.
        startTopup((FragmentActivity) activity, fragmentManager, false);
    }

    /** The digital-product picker for a widget, with selectedId (may be null) preselected. */
    public static void showDigitalDialog(FragmentActivity activity, String selectedId, QuestionResponse widget) {
        // The input mode comes from the order of the first choice, so widget.choices must not be
        // empty. A null order becomes 0 below.
        Integer inputMode = ((RankedItem) widget.choices.get(0)).order;
        KostumDialogFragment dialog = new KostumDialogFragment();
        dialog.title = widget.question;
        dialog.products = widget.choices;
        dialog.selected_item = widget;
        dialog.keyword = selectedId;
        dialog.layout_mode = widget.score;
        dialog.input_mode = inputMode == null ? 0 : inputMode;
        dialog.show(activity.getSupportFragmentManager(), "kostum_dialog");
    }

    public static void openItem(FragmentActivity activity, String selectedId, QuestionResponse widget) {
        showDigitalDialog(activity, selectedId, widget);
    }

    // ---------------------------------------------------------------- progress dialog

    public static void showProgressDialog(Context context, String title, String message, boolean cancelable) {
        // A dialog cannot be shown on a finishing activity's window, so the call is skipped then,
        // and also for a null context.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Closing the previous dialog keeps the single-dialog rule.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void showProgress(Context context, String title, String message, boolean cancelable) {
        showProgressDialog(context, title, message, cancelable);
    }

    public static void showLoading(Context context, String title, String message, boolean cancelable) {
        showProgressDialog(context, title, message, cancelable);
    }

    public static void showLoading(Context context) {
        // The short form shows an untitled, non-cancelable "please wait" message.
        showProgressDialog(context, "", "Silahkan tunggu...", false);
    }

    public static void dismissProgressDialog() {
        try {
            // dismiss can throw when the dialog's window has gone; that is logged and ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            reportError(null, e, null);
        }
        // Cleared in every case, so the next show starts fresh.
        progressDialog = null;
    }

    public static void hideLoading() {
        dismissProgressDialog();
    }

    // ---------------------------------------------------------------- notifications and FCM

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26; earlier versions post without them.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Transaction and chat channels use high importance, which allows sound and heads-up
            // display; admin and other notices use default importance.
            manager.createNotificationChannel(new NotificationChannel("channel_transaksi", "Transaksi", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("channel_chat", "Chat", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("channel_notif_admin", "Notifikasi Admin", NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel("notifikasi_lainnya", "Notifikasi Lainnya", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void requestNotificationPermission(Activity activity) {
        // Only API 33 and up has this runtime permission. The result comes back to the activity
        // with request code 101.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Fetches this device's FCM token and registers it for the user (null when signed out). */
    public static void syncFcmTokenFromStrings(Context context, String userId, String membershipId) {
        // The application context keeps the later callback from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        // Only success is handled. If the token fetch fails, notif_prefs is left as it was.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> registerFcmToken(appContext, token, userId, membershipId));
    }

    /**
     * Keeps the device subscribed to the topics of the signed-in user ("user_<id>") and of their
     * membership ("membership_<id>"), dropping the ones of the previous sync.
     */
    public static void registerFcmToken(Context context, String token, String userId, String membershipId) {
        SharedPreferences prefs = getNotifPrefs(context);
        // isId maps null, empty, "none" and "null" to "", meaning no topic.
        String user = isId(userId) ? userId : "";
        String membership = isId(membershipId) ? membershipId : "";
        String lastUser = prefs.getString("last_synced_user_id", "");
        String lastMembership = prefs.getString("last_synced_membership_id", "");
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // For example, last user "5" and new user "7" unsubscribe from user_5 and subscribe to
        // user_7. For the same user only the subscribe repeats, and signing out gives only the
        // unsubscribe.
        if (!lastUser.isEmpty() && !lastUser.equals(user)) {
            messaging.unsubscribeFromTopic("user_" + lastUser);
        }
        if (!lastMembership.isEmpty() && !lastMembership.equals(membership)) {
            messaging.unsubscribeFromTopic("membership_" + lastMembership);
        }
        if (!user.isEmpty()) {
            messaging.subscribeToTopic("user_" + user);
        }
        if (!membership.isEmpty()) {
            messaging.subscribeToTopic("membership_" + membership);
        }
        // Saved as soon as the topic calls are issued; their returned tasks are not awaited.
        prefs.edit().putString("fcm_token", token)
                .putString("last_synced_user_id", user)
                .putString("last_synced_membership_id", membership)
                .putBoolean("pending_sync", false)
                .apply();
    }

    private static boolean isId(String id) {
        return id != null && !id.isEmpty() && !id.equals("none") && !id.equals("null");
    }

    // ---------------------------------------------------------------- device

    public static boolean isAnyPermissionMissing(Context context, String[] permissions) {
        // True when at least one of the permissions is not granted yet.
        for (String permission : permissions) {
            // Returns at the first permission not granted; an empty array gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceRooted(Context context) {
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"}) {
            // Only checks whether one of these fixed su paths exists.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** A stable id of this device built from its build properties (SHA-256, hex). */
    public static String getAndroidId() {
        // Build properties only, so the value stays the same for one device and build, and can
        // change when a system update changes FINGERPRINT.
        String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Only the first 16 of the 32 digest bytes are used, giving 32 hex characters. %02x on
            // a negative byte still prints two digits, for example "ff".
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            reportError(null, e, null);
            return "";
        }
    }

    public static String getDeviceFingerprint() {
        return getAndroidId();
    }

    public static boolean isNetworkAvailable(Context context) {
        return !getNetworkType(context).equals("none");
    }

    /** "wifi", "mobile", "other", or "none" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network not connected all give "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "other";
    }

    // ---------------------------------------------------------------- errors and logs

    public static void reportError(Context context, Throwable error, String extra) {
        // Only writes to Logcat under the tag "cek"; context is not used. The message is extra
        // when given, else the error's text.
        Log.e("cek", extra != null ? extra : String.valueOf(error), error);
    }

    public static void logError(Context context, Throwable error, String extra) {
        reportError(context, error, extra);
    }

    public static void logError(Context context, Throwable error) {
        reportError(context, error, null);
    }

    /** OkHttp's task log line: queue, message (22 wide) and task. */
    public static void logFine(Object task, Object queue, String message) {
        // For example, queue Q1 with message "scheduled" logs "Q1 scheduled" padded to 22
        // characters, then ": " and the task. The string is built even when FINE is not logged.
        TASK_LOGGER.log(Level.FINE, queue + " " + String.format("%-22s", message) + ": " + task);
    }

    /** A duration in nanoseconds as OkHttp's task log writes it, 6 wide ("  12 ms"). */
    public static String formatDuration(long ns) {
        String s;
        // Each branch rounds half away from zero in its unit. For example, 1,500,000 ns becomes
        // (1,500,000+500,000)/1,000,000 = 2, so "2 ms". The boundary 999,500 ns already falls in
        // the ms branch as 1 ms, and -1,500,000 ns gives -2 ms.
        if (ns <= -999_500_000) s = (ns - 500_000_000) / 1_000_000_000 + " s ";
        else if (ns <= -999_500) s = (ns - 500_000) / 1_000_000 + " ms";
        else if (ns <= 0) s = (ns - 500) / 1_000 + " µs";
        else if (ns < 999_500) s = (ns + 500) / 1_000 + " µs";
        else if (ns < 999_500_000) s = (ns + 500_000) / 1_000_000 + " ms";
        else s = (ns + 500_000_000) / 1_000_000_000 + " s ";
        // Padded to 6 characters; seconds carry a trailing space so all units line up, for example
        // "  2 ms".
        return String.format("%6s", s);
    }

    // ---------------------------------------------------------------- replies and formatting

    /** True when the reply is a JSON object whose status is "ok". */
    public static boolean isStatusOk(String response) {
        try {
            // Text that is not JSON, or has no status, gives false; optString returns "" for a
            // missing key.
            return new JSONObject(response).optString("status").equals("ok");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJsonArray(String text) {
        try {
            // Parsed only as a check; the array is thrown away.
            new JSONArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMainTab(String variantType) {
        // Called on the literal, so a null variantType gives false.
        return "utama".equalsIgnoreCase(variantType);
    }

    public static String nullToZero(String value) {
        // Treats null, empty and the text "null" all as "0".
        return value == null || value.isEmpty() || value.equals("null") ? "0" : value;
    }

    /** Digits grouped with dots, Indonesian style: 1500000 gives "1.500.000". The sign is dropped. */
    public static String groupDigits(double amount) {
        // The German locale groups thousands with dots. With no fraction digits NumberFormat
        // rounds half-even, so 1234.5 gives "1.234".
        NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
        format.setMaximumFractionDigits(0);
        return format.format(Math.abs(amount));
    }

    /** "Rp" and the grouped amount, without sign (callers add their own "+" or "-"); "Rp0" for text that is not a number. */
    public static String formatRupiah(String amount) {
        try {
            // Surrounding spaces are trimmed: " 15000 " gives "Rp15.000" and "-2000" gives
            // "Rp2.000". Text that fails to parse, such as "abc", gives "Rp0".
            return "Rp" + groupDigits(Double.parseDouble(nullToZero(amount).trim()));
        } catch (Exception e) {
            return "Rp0";
        }
    }

    public static String formatRupiahInt(int amount) {
        return "Rp" + groupDigits(amount);
    }

    public static String formatNegativeRupiah(String amount) {
        // The minus sign is added even to zero, giving "-Rp0".
        return "-" + formatRupiah(amount);
    }

    public static String formatPrice(String price) {
        return formatRupiah(price);
    }

    /** At most max characters; longer text is cut and ends in "...". */
    public static String truncateText(int max, String text) {
        if (text == null) {
            return "";
        }
        // The ellipsis is added after the cut, so long results have max+3 characters. For example,
        // max 5 turns "Sepatu kulit" into "Sepat...".
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    public static int parseColorSafe(String color) {
        try {
            // Unknown or null colour text falls back to black instead of throwing.
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** The drawable of a bottom-menu icon name, or 0 when the name is not a local icon (an URL, for one). */
    public static int getMenuIconRes(String name) {
        try {
            // Reflection on R.drawable needs the exact field name; anything else, such as an
            // address, throws NoSuchFieldException and gives 0.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A tracking date in Indonesian ("5 Januari 2024"). Mode 0 reads "yyyy-MM-dd"; mode 1 reads
     * "yyyy-MM-dd HH:mm:ss" and keeps the time. Unreadable text is returned as it is.
     */
    public static String formatIndonesianDate(int mode, String date) {
        // "in" is Java's locale code for Indonesian, and month names come from it; input is always
        // parsed with the US locale.
        Locale indonesian = new Locale("in", "ID");
        try {
            if (mode == 0) {
                // parse reads from the start and ignores trailing text, so "2024-01-05 10:00:00"
                // also works in mode 0. Any mode other than 0 needs the time part.
                Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                return new SimpleDateFormat("d MMMM yyyy", indonesian).format(parsed);
            }
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
            return new SimpleDateFormat("d MMMM yyyy HH:mm", indonesian).format(parsed);
        } catch (Exception e) {
            // A null or unreadable date comes back unchanged.
            return date;
        }
    }

    /**
     * The number of barcodes from start to end inclusive, counted on their last five digits.
     * -1 over 100 codes, -2 when end is not above start, -3 when the codes differ before their
     * last five digits; null when those digits are not a number.
     */
    public static Integer calculateRangeCount(String start, String end) {
        // For example, "ABC00010" and "ABC00015" have equal length and the same prefix "ABC", so
        // they pass.
        if (start.length() < 5 || start.length() != end.length()
                || !start.substring(0, start.length() - 5).equals(end.substring(0, end.length() - 5))) {
            return -3;
        }
        try {
            // For that pair, first is 10 and last is 15, so count is 15-10+1 = 6.
            int first = Integer.parseInt(start.substring(start.length() - 5));
            int last = Integer.parseInt(end.substring(end.length() - 5));
            if (last <= first) {
                return -2;
            }
            int count = last - first + 1;
            // 100 codes are still allowed; for example, 1 to 101 counts 101 and gives -1.
            return count > 100 ? -1 : count;
        } catch (NumberFormatException e) {
            // A tail that is not digits, such as "0001X", gives null.
            return null;
        }
    }

    /** Weight in grams as whole kilograms, rounded up, at least 1. */
    public static int calcPageCount(int grams) {
        // Adding 999 before integer division rounds up: 1 g and 1000 g give 1, and 1001 g gives 2.
        // Zero or negative weights are raised to 1.
        return Math.max(1, (grams + 999) / 1000);
    }

    /**
     * The unit price for a quantity from a tier list [{jumlah, harga}]: the last tier whose
     * jumlah is reached; 0 when none is.
     */
    public static int getTieredPrice(int quantity, String tiers) {
        // Tiers are read in list order and a later match overwrites an earlier one, so the list
        // must ascend by jumlah. For example, with
        // [{jumlah:1,harga:10000},{jumlah:10,harga:9000}], 12 gives 9000, 5 gives 10000 and 0
        // gives 0.
        int price = 0;
        try {
            if (tiers != null && tiers.startsWith("[")) {
                JSONArray list = new JSONArray(tiers);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject tier = list.getJSONObject(i);
                    // A tier without jumlah reads as 0, which every non-negative quantity reaches.
                    if (quantity >= tier.optInt("jumlah")) {
                        price = tier.optInt("harga");
                    }
                }
            }
        } catch (Exception e) {
            // Text that is not a JSON array, or malformed tiers, give 0.
            return 0;
        }
        return price;
    }

    /**
     * The options chosen for an order line ("key: value, ...") from its extra-notes JSON, without
     * the bill inquiry; "-" when there are none.
     */
    public static String buildOptionsText(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject options = new JSONObject(json);
            for (Iterator<String> it = options.keys(); it.hasNext(); ) {
                String key = it.next();
                // Nested values and the inquery entry are skipped. For example,
                // {"warna":"Merah","ukuran":42,"inquery":{}} gives "warna: Merah, ukuran: 42".
                if (!key.equals("inquery") && (options.get(key) instanceof String || options.get(key) instanceof Integer)) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(key).append(": ").append(options.optString(key));
                }
            }
        } catch (Exception e) {
            // Unparseable JSON gives "-", the same as no options.
            return "-";
        }
        return text.length() > 0 ? text.toString() : "-";
    }

    /**
     * Whether a membership's shipping terms apply to an item of this origin (store) and category.
     * The terms ("data_ship") may list allowed origins in "izin_origin" and categories in
     * "izin_kategori"; without a list every value is allowed. A null category is not checked.
     */
    public static boolean isShippingAllowed(JSONObject membership, String originId, String categoryId) {
        try {
            // data_ship may be an object or JSON text starting with "{". Otherwise the lists are
            // read from the membership object itself.
            Object terms = membership.opt("data_ship");
            JSONObject config = terms instanceof JSONObject ? (JSONObject) terms
                    : terms instanceof String && ((String) terms).startsWith("{") ? new JSONObject((String) terms) : membership;
            // Origin is always checked; category only when given.
            return isListed(config.optJSONArray("izin_origin"), originId)
                    && (categoryId == null || isListed(config.optJSONArray("izin_kategori"), categoryId));
        } catch (Exception e) {
            // Malformed data_ship text, or a null membership, refuses the terms.
            reportError(null, e, null);
            return false;
        }
    }

    private static boolean isListed(JSONArray list, String value) {
        // A missing list allows any value; an empty list allows none.
        if (list == null) {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            // Entries are compared as text, so a numeric 5 in the list matches "5".
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the app-wide placeholders of a server HTML page: {{nama_user}}, {{email_user}},
     * {{no_hp}}, {{id_user}}, {{nama_saldo}}, {{total_saldo}}, {{nama_poin}}, {{nama_aplikasi}}
     * and {{package_name}}.
     */
    public static String replacePlaceholders(Context context, String html) {
        if (html == null) {
            return "";
        }
        // User-supplied values are HTML-escaped, so "A&B" becomes "A&amp;B". The formatted balance
        // and the package name go in as they are. Each placeholder is replaced at every
        // occurrence, and a signed-out user shows "none".
        return html.replace("{{nama_user}}", TextUtils.htmlEncode(getUserName(context)))
                .replace("{{email_user}}", TextUtils.htmlEncode(getUserEmail(context)))
                .replace("{{no_hp}}", TextUtils.htmlEncode(getPhone(context)))
                .replace("{{id_user}}", TextUtils.htmlEncode(getUserId(context)))
                .replace("{{nama_saldo}}", TextUtils.htmlEncode(getSaldoName(context)))
                .replace("{{total_saldo}}", formatRupiah(getTotalSaldo(context)))
                .replace("{{nama_poin}}", TextUtils.htmlEncode(getPointName(context)))
                .replace("{{nama_aplikasi}}", TextUtils.htmlEncode(context.getString(R.string.app_name)))
                .replace("{{package_name}}", context.getPackageName());
    }

    /**
     * The outline of a view with one curved edge (Crescento): width and height of the view, the
     * curve's height, direction 0 outward / 1 inward, gravity 0 bottom edge / 1 top edge.
     */
    public static Path createCurvedPathAlt(int width, int height, int curvature, int direction, int gravity) {
        Path path = new Path();
        // With gravity 0 the path runs from top-left down the left side, curves across the bottom,
        // climbs the right side, and closes along the top.
        if (gravity == 0) {
            path.moveTo(0, 0);
            if (direction == 0) {
                path.lineTo(0, height - curvature);
                // The curve's midpoint y is (start + 2×control + end)/4. With height 100 and
                // curvature 20, the corners sit at 80 and the middle bulges out to 100.
                path.quadTo(width / 2f, height + curvature, width, height - curvature);
            } else {
                path.lineTo(0, height);
                // Here the corners sit at 100 and the middle dips to (100 + 2×60 + 100)/4 = 80.
                // Any direction other than 0 is treated as inward.
                path.quadTo(width / 2f, height - 2f * curvature, width, height);
            }
            path.lineTo(width, 0);
        } else {
            // Any gravity other than 0 mirrors the shape onto the top edge, starting at
            // bottom-left.
            path.moveTo(0, height);
            if (direction == 0) {
                path.lineTo(0, curvature);
                // With curvature 20 the corners sit at 20 and the middle reaches (20 − 40 + 20)/4
                // = 0, the top of the view.
                path.quadTo(width / 2f, -curvature, width, curvature);
            } else {
                path.lineTo(0, 0);
                // With curvature 20 the corners sit at 0 and the middle dips to (0 + 80 + 0)/4 =
                // 20.
                path.quadTo(width / 2f, 2f * curvature, width, 0);
            }
            path.lineTo(width, height);
        }
        path.close();
        return path;
    }
}
