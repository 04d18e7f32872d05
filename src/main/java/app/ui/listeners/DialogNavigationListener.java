/*
 * Handles a dialog button that opens either the shopping cart or the favorites screen, then closes
 * the dialog.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import base.BaseActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;

public final class DialogNavigationListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final Dialog dialog;
    // 0 opens the shopping cart, anything else opens favorites
    public final int type;

    public DialogNavigationListener(BaseActivity baseActivity, Dialog dialog, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Activity activity = this.activity;
                // The new screen is started before the dialog is dismissed, and both branches
                // dismiss it.
                activity.startActivity(new Intent(activity, KeranjangBelanja.class));
                this.dialog.dismiss();
                return;
            default:
                Activity activity2 = this.activity;
                activity2.startActivity(new Intent(activity2, FavoriteActivity.class));
                this.dialog.dismiss();
                return;
        }
    }
}
