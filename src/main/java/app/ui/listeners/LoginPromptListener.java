/*
 * Handles the buttons of the login prompt shown by `ActionClickListener` case 5. Type 0 opens
 * `DaftarActivity` from the product page, and any other type calls `AppHelper.redirectToLogin`.
 * The clicked button index is ignored, and the parent listener only supplies the activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.util3.AppHelper;
import co.zalnevex.AUTH.DaftarActivity;

public final class LoginPromptListener implements DialogInterface.OnClickListener {
    public final ActionClickListener parent;
    // 0 opens registration, anything else opens login
    public final int type;

    public LoginPromptListener(ActionClickListener actionClickListener, int i) {
        this.type = i;
        this.parent = actionClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (this.type) {
            case 0:
                intent = new Intent(this.parent.barang, DaftarActivity.class);
                this.parent.barang.startActivity(intent);
                return;
            default:
                AppHelper.redirectToLogin(this.parent.barang);
                return;
        }
    }
}
