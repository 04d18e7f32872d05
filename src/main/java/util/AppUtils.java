package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.util3.AppHelper;

/** The session and settings helpers of AppHelper under the names that AppHandler uses. */
public final class AppUtils {

    public static String getUserId(Context context) {
        return AppHelper.getUserId(context);
    }

    public static String getUserName(Context context) {
        return AppHelper.getUserName(context);
    }

    public static String getProfilePhoto(Context context) {
        return AppHelper.getPreferences(context).getString("uylfb67t8gvuig76b7", "none");
    }

    /** The plan of the shop (free, pro or bisnis). */
    public static String getAppType(Context context) {
        return AppHelper.getTipePremium(context);
    }

    public static boolean isVerificationEnabled(Context context) {
        return AppHelper.isAccountActive(context);
    }

    /** The balance's name, which is where a cashback is paid to. */
    public static String getPaymentMethod(Context context) {
        return AppHelper.getSaldoName(context);
    }

    public static String formatCurrency(String amount) {
        return AppHelper.formatRupiah(amount);
    }

    /** The device serial number, or "" where the system does not give it out. */
    public static String getSerialId() {
        String serial = Build.SERIAL;
        return serial == null || serial.equals(Build.UNKNOWN) ? "" : serial;
    }

    /** Stores the user's membership (ship) id and syncs the notification topics with it. */
    public static void saveShipId(Context context, String userId, String shipId) {
        AppHelper.getPreferences(context).edit().putString("id_ship", shipId).apply();
        AppHelper.syncFcmTokenFromStrings(context, userId, shipId);
    }

    public static void logout(Activity activity) {
        AppHelper.logout(activity);
    }

    public static void hideProgress() {
        AppHelper.dismissProgressDialog();
    }

    public static void logError(Context context, Throwable error, String extra) {
        AppHelper.logError(context, error, extra);
    }
}
