/*
 * Dialog button handler that sets "minta_notifikasi" to false in the given preferences. Both
 * branches write the same value, so `type` does not change the outcome.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class NotificationPrefListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final int type;

    public NotificationPrefListener(SharedPreferences sharedPreferences, int i) {
        this.type = i;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor edit;
        switch (this.type) {
            case 0:
                edit = this.preferences.edit();
                edit.putBoolean("minta_notifikasi", false);
                // `apply()` updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                edit.apply();
                return;
            default:
                edit = this.preferences.edit();
                edit.putBoolean("minta_notifikasi", false);
                edit.apply();
                return;
        }
    }
}
