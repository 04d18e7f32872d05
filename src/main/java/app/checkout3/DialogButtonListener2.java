/*
 * Handles a dialog button tap, with the fixed mode choosing the action. Mode 0 opens registration
 * only when the stored user id or token is the text "none", mode 1 hands off to
 * AppHelper.redirectToLogin, and any other mode opens KontakActivity. The dialog and the tapped
 * button index are ignored.
 */
package app.checkout3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.KontakActivity;

import app.util3.AppHelper;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public DialogButtonListener2(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:

                Activity view1 = this.activity;

                // When both id and token are set, the user is already signed in, so this empty
                // branch does nothing and the tap has no effect.
                if (!AppHelper.getUserId(view1)
                        .equals("none")
                        && !AppHelper.getUserToken(view1)
                                .equals("none")) {
                } else {
                    Intent registerIntent;
                    // The custom login screen opens in register mode only when the override_login
                    // setting is on and the premium type is "bisnis"; otherwise DaftarActivity
                    // opens.
                    if (view1.getSharedPreferences("settings", 0)
                            .getBoolean("override_login", false)
                            && AppHelper.getTipePremium(view1)
                                    .equals("bisnis")) {
                        registerIntent = new Intent(view1, KostumLoginActivity.class);
                        registerIntent.putExtra("register", "register");
                    } else {
                        registerIntent = new Intent(view1, DaftarActivity.class);
                    }

                    view1.startActivity(registerIntent);
                }

                return;
            case 1:
                AppHelper.redirectToLogin(this.activity);

                return;
            default:
                Activity view2 = this.activity;
                Intent orderIntent = new Intent(view2, KontakActivity.class);
                view2.startActivity(orderIntent);

        }
    }
}
