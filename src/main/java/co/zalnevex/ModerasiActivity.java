/*
 * Shows one of three moderation screens, chosen by the integer extra "tipe": 1 is a verification
 * panel with verify and logout buttons, 2 is an email-confirmation panel with a resend button, and
 * 3 is a maintenance notice with a retry button. Each button passes its action index to
 * ModerasiClickListener. A request result with tag 1 comes back through onResult, which shows a
 * toast for the returned status. Every launch, whatever the type, also removes "versi_tampilan"
 * from the "settings" preferences.
 */
package co.zalnevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ModerasiClickListener;
import app.checkout3.ResultCallback;
import app.toast.ToastUtils;
import base.BaseActivity;
import app.util3.AppHelper;

import org.json.JSONObject;

public class ModerasiActivity extends BaseActivity implements ResultCallback {

    /**
     * Only the views for the chosen type are looked up in onCreate, so the fields of the other
     * panels stay null.
     */
    public LinearLayout emailLayout, maintenanceLayout, verifyLayout;
    public Button verifyButton, resendButton;
    public TextView messageText, emailText, maintenanceText, retryButton;

    @Override
    public final void onResult(int tag, String response) {
        switch (tag) {
            case 1:
                // The dialog is dismissed before parsing, so it closes even when the response is
                // not valid JSON.
                AppHelper.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status").equals("ok")) {
                        ToastUtils.success(1, ModerasiActivity.this, "Email telah berhasil dikirim").show();
                    } else if (jsonObject.optString("status").equals("max")) {
                        ToastUtils.error(1, ModerasiActivity.this, "Maksimal pengiriman email telah dicapai").show();
                    } else {
                        ToastUtils.error(1, ModerasiActivity.this, "Gagal mengirim email").show();
                    }
                    // The button is hidden after any parsed status, including failures, so a
                    // screen allows one resend.
                    resendButton.setEnabled(false);
                    resendButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    // If parsing fails, the lines above are skipped and the resend button stays
                    // visible for another try.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderasi);

        InsetsScrimDrawable.applyInsetsActivity(this);

        emailLayout = (LinearLayout) findViewById(R.id.email_list);
        verifyLayout = (LinearLayout) findViewById(R.id.verifikasi_list);
        maintenanceLayout = (LinearLayout) findViewById(R.id.maintenance_list);


        // A missing extra defaults to 1, the verification panel. A value outside 1 to 3 shows no
        // panel, and the preference below is still cleared.
        int tipe = getIntent().getIntExtra("tipe", 1);

        if (tipe == 1) {
            verifyButton = (Button) findViewById(R.id.btVerify);
            verifyLayout.setVisibility(View.VISIBLE);
            verifyButton.setOnClickListener(new ModerasiClickListener(this, 0));
            verifyLayout.setVisibility(View.VISIBLE);
            Button btLogout = findViewById(R.id.btLogout);
            btLogout.setOnClickListener(new ModerasiClickListener(this, 1));
        } else if (tipe == 2) {
            emailLayout.setVisibility(View.VISIBLE);
            resendButton = (Button) findViewById(R.id.bt_resend);
            messageText = (TextView) findViewById(R.id.messageText);
            emailText = (TextView) findViewById(R.id.emailText);

            // The stored value "none" means no email is known. In that case no click listener is
            // attached, so the resend button does nothing.
            if (AppHelper.getUserEmail(this).equals("none")) {
                ToastUtils.error(1, this, "Email tidak ditemukan, silahkan reset aplikasi " + getString(R.string.app_name)).show();
            } else {
                emailText.setText(AppHelper.getUserEmail(this));
                messageText.setText("Link verifikasi telah dikirim ke email anda.\nSilahkan tekan link konfirmasi pada email untuk mengaktifkan akun " + getString(R.string.pickup_room_name) + " Anda.");
                resendButton.setOnClickListener(new ModerasiClickListener(this, 2));
            }
        } else if (tipe == 3) {
            maintenanceLayout.setVisibility(View.VISIBLE);
            maintenanceText = (TextView) findViewById(R.id.tvMaintenance);
            retryButton = (TextView) findViewById(R.id.btRetry);
            maintenanceText.setText("Maaf, saat ini aplikasi " + getString(R.string.pickup_room_name) + " sedang dalam maintenance, silahkan kembali beberapa saat lagi");

            retryButton.setOnClickListener(new ModerasiClickListener(this, 3));
        }
        // This runs after every branch, including the case where no panel matched.
        SharedPreferences sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("versi_tampilan");
        editor.apply();
    }
}
