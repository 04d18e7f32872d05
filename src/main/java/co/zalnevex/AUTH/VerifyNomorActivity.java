/*
 * Runs phone number verification in one of two modes, chosen in onCreate from the verif_hp
 * preference: Firebase SMS through PhoneVerifier, or a code the server sends by WhatsApp.
 * buildViews wires the send and verify buttons to VerifyNomorClickListener kinds picked by mode,
 * and showCodeInput reveals the code section once a code is on its way. Server replies come back
 * through onResult by request code. A successful save shows a dialog whose button continues
 * through VerifyNomorDialogListener. Failures and cancels dismiss the progress dialog and make the
 * phone field editable again.
 */
package co.zalnevex.AUTH;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;

import app.auth.PhoneVerifier;
import app.auth.VerifyNomorClickListener;
import app.auth.VerifyNomorDialogListener;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.util3.AppHelper;
import base.BaseActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.R;
import toast.ToastUtils;

/**
 * Phone number check after login or registration. With the shop setting verif_hp the number is
 * verified by Firebase SMS (firebaseMode; the verified number is then saved on the server),
 * otherwise by a 4-digit WhatsApp code sent by the server. Extra "tipeDaftar" 1 or 2 (a new
 * registration) shows the referral code field. Server replies: request 2 the code sending, 3 the
 * code check or number saving.
 */
public class VerifyNomorActivity extends BaseActivity implements ResultCallback {

    public static final int INITIAL_STATE = 0;

    /**
     * Set in onCreate before buildViews, which reads it for texts, hints and listener kinds.
     */
    public boolean firebaseMode;
    public PhoneVerifier verifier;
    public EditText phoneInput;
    public EditText otpInput;
    public EditText referralInput;
    public Button sendButton;
    public Button verifyButton;
    public LinearLayout codeSection;

    /**
     * A typed referral code needs at least 4 characters; an empty or hidden field passes.
     */
    public static boolean validateReferral(VerifyNomorActivity activity) {
        EditText referral = activity.referralInput;
        // A hidden field or one that is blank after trimming passes; for example "  " trims to
        // empty and returns true.
        if (referral.getVisibility() != View.VISIBLE || TextUtils.isEmpty(referral.getText().toString().trim())) {
            return true;
        }
        // Only the length is checked: "ab" has length 2, below 4, so the error is set and focus
        // moves there, while "abcd" passes.
        if (referral.getText().toString().trim().length() < 4) {
            referral.setError("Kode referral tidak valid");
            referral.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so WhatsApp mode is used when the preference is absent.
        firebaseMode = AppHelper.getPreferences(this).getBoolean("verif_hp", false);
        verifier = new PhoneVerifier();
        verifier.activity = this;
        verifier.pendingActivity = this;
        if (firebaseMode) {
            // The FirebaseAuth instance is only fetched in Firebase mode.
            verifier.auth = FirebaseAuth.getInstance();
        }
        buildViews();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Verifikasi Nomor");
        }
    }

    private void buildViews() {
        setContentView(R.layout.activity_verify_nomor);
        ((TextView) findViewById(R.id.verifyInfo)).setText(firebaseMode ? "Masukkan nomor HP anda, kode verifikasi akan dikirim lewat SMS."
                : "Masukkan nomor WhatsApp anda, kode verifikasi akan dikirim lewat WhatsApp.");

        phoneInput = findViewById(R.id.verifyPhone);
        phoneInput.setHint(firebaseMode ? "Nomor HP" : "Nomor WhatsApp");

        referralInput = findViewById(R.id.verifyReferral);
        int tipeDaftar = getIntent().getIntExtra("tipeDaftar", 0);
        // Any other value, including the default 0 when the extra is missing, hides the field, and
        // validateReferral then passes.
        referralInput.setVisibility(tipeDaftar == 1 || tipeDaftar == 2 ? View.VISIBLE : View.GONE);

        sendButton = findViewById(R.id.verifySend);
        // Kind 1 in Firebase mode, kind 2 in WhatsApp mode; sendPhoneNumber reuses kind 1 to ask
        // for another SMS.
        sendButton.setOnClickListener(new VerifyNomorClickListener(this, firebaseMode ? 1 : 2));

        codeSection = findViewById(R.id.verifyCodeSection);
        otpInput = findViewById(R.id.verifyCode);
        otpInput.setHint(firebaseMode ? "Kode SMS (6 digit)" : "Kode WhatsApp (4 digit)");
        verifyButton = findViewById(R.id.verifyButton);
        // Kind 4 in Firebase mode, kind 0 in WhatsApp mode; onVerified uses kind 3 for saving the
        // number.
        verifyButton.setOnClickListener(new VerifyNomorClickListener(this, firebaseMode ? 4 : 0));
    }

    /** Shows the code field once a code is on its way. */
    public void showCodeInput() {
        codeSection.setVisibility(View.VISIBLE);
        otpInput.requestFocus();
    }

    /** Asks Firebase again for an SMS to the typed number. */
    public void sendPhoneNumber() {
        // Clears resending and makes the phone field editable before the kind 1 click runs the
        // send path again.
        verifier.resending = false;
        phoneInput.setEnabled(true);
        new VerifyNomorClickListener(this, 1).onClick(sendButton);
        // The code field is shown at once, without waiting for a reply.
        showCodeInput();
    }

    /** Puts a received SMS code in the code field. */
    public void fillCode(String code, boolean detected) {
        // Showing the section first lets a received code land in a visible field even when no send
        // step revealed it.
        showCodeInput();
        otpInput.setText(code);
    }

    /** Firebase accepted the SMS code: the number is saved on the server (reply 3). */
    public void onVerified() {
        // The kind 3 click is run directly, with verifyButton as its view.
        new VerifyNomorClickListener(this, 3).onClick(verifyButton);
    }

    public void onVerificationFailed() {
        AppHelper.dismissProgressDialog();
        phoneInput.setEnabled(true);
    }

    public void openDashboard() {
        Intent intent = new Intent(this, Dashboard_New.class);
        intent.putExtra("new", "new");
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the dashboard does not return to
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResult(int resultCode, String message) {
        // Dismissed before parsing, so every reply, even an unreadable one, ends the progress
        // dialog.
        AppHelper.dismissProgressDialog();
        JSONObject reply;
        try {
            // A reply that is not a JSON object shows a generic retry toast and stops.
            reply = new JSONObject(message);
        } catch (Exception e) {
            ToastUtils.error(1, this, "Silahkan ulangi kembali").show();
            return;
        }
        if (resultCode == 2) {
            // optString gives an empty string when status is missing, so such a reply counts as a
            // failure and shows pesan or the default text.
            if (reply.optString("status").equals("ok")) {
                ToastUtils.success(1, this, "Kode OTP telah dikirim ke whatsapp anda").show();
                showCodeInput();
            } else {
                ToastUtils.error(1, this, reply.optString("pesan", "Gagal mengirim kode OTP, silahkan coba lagi")).show();
            }
        } else if (resultCode == 3) {
            if (reply.optString("status").equals("ok")) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
                builder.params.title = "Berhasil";
                builder.params.message = "Nomor anda berhasil diverifikasi";
                // Not cancelable, so the only way on is the positive button.
                builder.params.cancelable = false;
                builder.setPositiveButton("Lanjut", new VerifyNomorDialogListener(this, 1));
                builder.show();
            } else {
                // The number becomes editable again so it can be corrected before retrying.
                phoneInput.setEnabled(true);
                ToastUtils.error(1, this, reply.optString("pesan", "Verifikasi gagal, silahkan coba lagi")).show();
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request ends the progress dialog and makes the phone field editable again.
        AppHelper.dismissProgressDialog();
        phoneInput.setEnabled(true);
    }
}
