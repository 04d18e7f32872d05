/*
 * Handles the two buttons of a top-up dialog on OverrideTopUpActivity. Kind 0 opens the activity's
 * cancel dialog. Any other kind clears the stored hold flag, posts the top-up reset request
 * through FileUploader and shows a blocking progress dialog. The activity is also FileUploader's
 * result callback, so it receives the server reply.
 */
package app.webpayment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import co.zalnevex.AKUN.OVERRIDE.OverrideTopUpActivity;

import java.util.HashMap;
import java.util.Map;

import app.checkout3.FileUploader;
import app.util3.AppHelper;

public final class TopUpDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final OverrideTopUpActivity activity;

    public TopUpDialogListener(OverrideTopUpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 0 is special; every other value runs the cancellation branch.
        switch (this.kind) {
            case 0 -> this.activity.showCancelDialog();
            default -> {
                OverrideTopUpActivity activity = this.activity;
                SharedPreferences preferences = activity.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The hold flag is cleared before the request is sent, so it stays false even if
                // the request fails.
                editor.putBoolean("topup_hold", false);
                editor.apply();
                HashMap<String, String> params = new HashMap<>();
                // The endpoint is built from a string resource plus a fixed path, and the map
                // carries no other parameters.
                params.put("url", activity.getString(2131755078) + "akun/saldo/set_topup.php");
                new FileUploader(activity, params, 2, activity);
                // The last argument false keeps the progress dialog from being cancelled while the
                // request runs.
                AppHelper.showProgressDialog(activity, "Tunggu sebentar...", "Membatalkan topup", false);
            }
        }
    }
}
