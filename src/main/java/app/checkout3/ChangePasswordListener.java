/*
 * Drives the change-password screen. Kind 0 opens an email-entry dialog whose button is handled by
 * ActionClickListener2 kind 13. Any other kind validates the three password fields and, if they
 * all pass, sends the old and new passwords with the stored verify token. The dialog is kept in
 * the activity's loadingDialog field.
 */
package app.checkout3;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ui.ViewUtils;
import app.util3.AppHelper;
import co.zalnevex.R;
import co.zalnevex.UbahPassword;

import java.util.HashMap;

public final class ChangePasswordListener implements View.OnClickListener
{
    public final int kind;
    public final UbahPassword activity;

    public ChangePasswordListener(UbahPassword activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind) {
            case 0: {
                // Replaces any earlier dialog reference, so only the latest dialog is reachable
                // through the activity.
                activity.loadingDialog = new Dialog(activity);
                activity.loadingDialog.getWindow().requestFeature(1);
                View view = activity.getLayoutInflater().inflate(2131493025, null);
                activity.loadingDialog.setContentView(view);
                Button buttonModalLoading = (Button) ViewUtils.findViewInWindow(0, activity.loadingDialog.getWindow(), view, 2131297323);
                EditText emailInput = (EditText) view.findViewById(2131296714);

                // Kind 13 gets this listener as owner, which lets it reach the activity, and the
                // email field as extra.
                buttonModalLoading.setOnClickListener(new ActionClickListener2(this, 13, emailInput));

                activity.loadingDialog.show();
                break;
            }
            default: {
                String oldPassword = activity.oldPassword.getText().toString();
                String newPassword = activity.newPassword.getText().toString();
                String confirmPassword = activity.confirmPassword.getText().toString();

                // Every check below runs even after an earlier one fails, so focus ends on the
                // last failing field, and a later error text on a field replaces an earlier one.
                View focusView = null;
                Boolean cancel = false;

                // Reset errors.
                activity.oldPassword.setError(null);
                activity.newPassword.setError(null);
                activity.confirmPassword.setError(null);

                if (TextUtils.isEmpty(oldPassword))
                {
                    activity.oldPassword.setError("Isi dengan password lama anda");
                    focusView = activity.oldPassword;
                    cancel = true;
                }

                if (TextUtils.isEmpty(newPassword))
                {
                    activity.newPassword.setError("Isi dengan password baru anda");
                    focusView = activity.newPassword;
                    cancel = true;
                }
                // This also fires for an empty password, so an empty new password ends with the
                // length message rather than the empty one; six characters is the shortest
                // accepted.
                if (newPassword.length() <= 5)
                {
                    activity.newPassword.setError("Password terlalu pendek, minimal 6 karakter");
                    focusView = activity.newPassword;
                    cancel = true;
                }
                if (TextUtils.isEmpty(confirmPassword))
                {
                    activity.confirmPassword.setError("Isi dengan password baru anda");
                    focusView = activity.confirmPassword;
                    cancel = true;
                }
                // An empty confirmation with a non-empty new password trips both checks, and the
                // mismatch message is the one that remains.
                if (!newPassword.equals(confirmPassword)) {
                    activity.confirmPassword.setError("Password baru anda tidak sama");
                    focusView = activity.confirmPassword;
                    cancel = true;
                }

                if (cancel)
                {
                    // cancel is only set together with focusView, so focusView is never null here.
                    focusView.requestFocus();
                }
                else
                {
                    AppHelper.showProgress(activity, "Tunggu sebentar", "Memeriksa password...", true);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", activity.getString(R.string.base_api) + "akun/ganti_password.php");
                    params.put("token_verify", AppHelper.getVerifyToken(activity));
                    // Only the old and new passwords are sent; the confirmation is checked on the
                    // device only.
                    params.put("password_lama", oldPassword);
                    params.put("password_baru", newPassword);
                    new FileUploader(activity, params, 1, activity);
                }
                break;
            }
        }
    }
}
