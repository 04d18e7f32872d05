package gms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Play services' cloud messaging Metadata: the installed Play services version (0 without it)
 * and which instance-id service answers token requests (0 none, 1 a service, 2 a receiver).
 */
public final class CloudMetadata {
    public Context context;

    public int gmsVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int iidImplementation() {
        PackageManager manager = context.getPackageManager();
        if (manager.checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == PackageManager.PERMISSION_DENIED) {
            return 0;
        }
        Intent request = new Intent("com.google.iid.TOKEN_REQUEST").setPackage("com.google.android.gms");
        if (!manager.queryBroadcastReceivers(request, 0).isEmpty()) {
            return 2;
        }
        return 0;
    }
}
