package util;

import android.content.Context;

import app.util3.AppHelper;

/** The session and settings helpers of AppHelper under the names that LoginActivity uses. */
public final class Utils {

    /** Google login is switched on for this shop. */
    public static boolean isGoogleSignInAvailable(Context context) {
        return AppHelper.isLoginGoogleTrue(context);
    }

    public static boolean isGoogleLoginEnabled(Context context) {
        return AppHelper.isLoginGoogleTrue(context);
    }

    public static String getPremiumType(Context context) {
        return AppHelper.getTipePremium(context);
    }

    public static int getVerifiedLevel(Context context) {
        return AppHelper.getVerifiedStatus(context);
    }

    public static boolean isSuccess(String response) {
        return AppHelper.isStatusOk(response);
    }

    public static void reportError(Context context, Throwable error, String extra) {
        AppHelper.reportError(context, error, extra);
    }

    /** Syncs the notification topics with the user who just signed in and their membership. */
    public static void saveUserIds(Context context, String userId, String shipId) {
        AppHelper.syncFcmTokenFromStrings(context, userId, shipId);
    }
}
