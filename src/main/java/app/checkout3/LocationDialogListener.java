/*
 * Answers the GPS prompt. Kind 0 stores gps_member as false in settings, and any other kind opens
 * the system location settings and sets refreshOnResume on the map screen for when it comes back.
 */
package app.checkout3;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import co.zalnevex.DeliveryMapActivity;

/**
 * Dialog GPS interface
 */
public final class LocationDialogListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final DeliveryMapActivity activity;

    public LocationDialogListener(DeliveryMapActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            SharedPreferences settings = activity.getSharedPreferences("settings", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("gps_member", false);
            editor.apply();
        } else {
            activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            // Set right after starting the settings screen, so the flag is in place before the
            // activity resumes.
            activity.refreshOnResume = true;
        }
    }
}
