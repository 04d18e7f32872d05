/*
 * Handles clicks on the registration screen. Kinds 0 and 1 switch to LoginActivity with the same
 * intent flags, and kind 1 also marks the launch with a firebase extra. Any other kind submits the
 * form through DaftarActivity.submitRegistration.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.LoginActivity;

public final class RegisterClickListener implements View.OnClickListener {

    public final int kind;

    public final DaftarActivity activity;

    public RegisterClickListener(DaftarActivity daftarActivity, int kind) {
        this.kind = kind;
        this.activity = daftarActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DaftarActivity daftarActivity = this.activity;
                Intent intent = new Intent(daftarActivity, (Class<?>) LoginActivity.class);
                intent.setFlags(268468224);
                daftarActivity.startActivity(intent);
                break;
            case 1:
                DaftarActivity daftarActivity2 = this.activity;
                Intent intent2 = new Intent(daftarActivity2, (Class<?>) LoginActivity.class);
                intent2.setFlags(268468224);
                // This extra is the only thing that makes this launch differ from kind 0.
                intent2.putExtra("firebase", true);
                daftarActivity2.startActivity(intent2);
                break;
            default:
                // Any kind other than 0 or 1 ends up here; for example, kind 2 submits.
                DaftarActivity.submitRegistration(this.activity);
                break;
        }
    }
}
