/*
 * Password change screen. The reset text and the submit button hand their clicks to
 * ChangePasswordListener as actions 0 and 1. Results come back through onResult. Tag 1 handles the
 * password change, and tag 2 handles the reset-email request, which acts only while loadingDialog
 * is set and showing.
 */
package co.zalnevex;

import app.core2.AlertDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.DismissClickListener;
import app.checkout3.ChangePasswordListener;
import app.checkout3.DialogButtonListener;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.util3.AppHelper;

import app.core2.AlertParams;
import dialog.AlertDialog;
import base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.ToastUtils;

public class UbahPassword extends BaseActivity implements ResultCallback {

    public EditText newPassword, oldPassword, confirmPassword;
    public Button submitButton;
    public TextView resetText;
    /**
     * This field is not assigned in this class. A tag 2 result has no effect unless something has
     * set and shown it.
     */
    public Dialog loadingDialog;

    @Override
    public final void onResult(int tag, String response) {
        switch (tag){
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status").equals("ok")) {
                        AlertDialog ad = new AlertDialogBuilder(UbahPassword.this, 5).create();
                        ad.setTitle("Status Password");
                        // The message is written both to the stored text and to the view if it
                        // already exists, so it appears whether or not the dialog has built its
                        // views yet.
                        ad.alert.message = "Password berhasil diubah!";
                        TextView textView = ad.alert.messageView;
                        if (textView != null) {
                            textView.setText("Password berhasil diubah!");
                        }
                        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogButtonListener(0, UbahPassword.this));
                        ad.show();
                    } else if(jsonObject.optString("status").equals("password_salah")) {
                        oldPassword.setError("Password lama anda salah");
                        oldPassword.requestFocus();
                    }
                } catch (JSONException e) {
                    // Only a response that is not valid JSON leads to this toast.
                    ToastUtils.makeText(UbahPassword.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (loadingDialog != null) {
                    // If the dialog was already closed, the result is ignored.
                    if (loadingDialog.isShowing()) {
                        if (AppHelper.isStatusOk(response)) {
                            loadingDialog.dismiss();
                            AlertDialogBuilder mBuilder = new AlertDialogBuilder(UbahPassword.this, 5);
                            AlertParams params = (AlertParams) mBuilder.params;
                            params.title = "Reset Password";
                            params.message = "Email Reset Password telah dikirim, silahkan cek email anda.\n\nJika anda tidak menemukan di inbox, silahkan cek di folder spam.";
                            mBuilder.setNegativeButton("Tutup", new DismissClickListener(11));
                            params.iconId = R.mipmap.ic_success;
                            mBuilder.show();
                        } else {
                            // Any status that is not OK dismisses the dialog and shows a retry
                            // toast.
                            loadingDialog.dismiss();
                            ToastUtils.error(1, UbahPassword.this, "Silahkan coba kembali").show();
                        }
                    }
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
        setContentView(R.layout.activity_change_password);

        this.getSupportActionBar().setElevation(0f);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        oldPassword = findViewById(R.id.oldPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        submitButton = findViewById(R.id.submitButton);
        resetText = findViewById(R.id.resetText);

        resetText.setText("Lupa password? Reset password " + getString(R.string.app_name));

        resetText.setOnClickListener(new ChangePasswordListener(this, 0));

        submitButton.setOnClickListener(new ChangePasswordListener(this, 1));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen and still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
