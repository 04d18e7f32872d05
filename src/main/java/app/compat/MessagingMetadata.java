package app.compat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Firebase Messaging's Metadata: the sender id of an app and the installed Play services
 * version (0 without it).
 */
public final class MessagingMetadata {
    public Context context;

    /** The GCM sender id of the options, else the project number in an application id "1:number:…". */
    public static String defaultSenderId(FirebaseApp app) {
        FirebaseOptions options = app.getOptions();
        String senderId = options.getGcmSenderId();
        if (senderId != null) {
            return senderId;
        }
        String applicationId = options.getApplicationId();
        if (applicationId == null || !applicationId.startsWith("1:")) {
            return null;
        }
        String[] parts = applicationId.split(":");
        if (parts.length < 2 || parts[1].isEmpty()) {
            return null;
        }
        return parts[1];
    }

    public int gmsVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
