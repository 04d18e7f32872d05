/*
 * Handles three buttons of TopUpConfirmationFragment, with the mode choosing the action. The
 * default mode builds a new proof dialog on each click and stores the dialog, its proof image, its
 * sender-name field and an optional bank field on the fragment. It wires those views to
 * TopupSubmitListener, which reads the same fields back. Mode 1 clears the saved top-up hold flag
 * and sends request 4 to the server, with the fragment as callback, while a progress dialog is
 * shown.
 */
package app.checkout3;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.AppHelper;
import views.ViewUtils;

import java.util.HashMap;

/**
 * Mode 0 calls dismiss(), mode 1 cancels the pending top-up, and any other mode opens the
 * proof dialog.
 */
public final class TopupDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final TopUpConfirmationFragment fragment;

    public TopupDialogClickListener(final TopUpConfirmationFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            default: {
                this.fragment.dialog = new Dialog(this.fragment.getActivity());
                // requestFeature must be called before setContentView, or the window throws.
                this.fragment.dialog.getWindow().requestFeature(1);
                final View inflate = this.fragment.getLayoutInflater().inflate(2131493010, null);
                this.fragment.dialog.setContentView(inflate);
                this.fragment.proofImage = (ImageView) ViewUtils.findInDialog(0, this.fragment.dialog.getWindow(), inflate, 2131296746);
                this.fragment.senderNameInput = (EditText)inflate.findViewById(2131297138);
                final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(2131297019);
                // The bank/e-wallet field is shown and stored only when the fragment has more than
                // one account. TopupSubmitListener skips checking it while destinationBankInput is
                // null.
                if (this.fragment.accounts.size() > 1) {
                    linearLayout.setVisibility(View.VISIBLE);
                    this.fragment.destinationBankInput = (EditText)inflate.findViewById(2131297123);
                }
                // Mode 0 on the proof image opens the picker, and mode 1 on the button validates
                // and submits.
                this.fragment.proofImage.setOnClickListener(new TopupSubmitListener(this, 0));
                ((Button)inflate.findViewById(2131296938)).setOnClickListener(new TopupSubmitListener(this, 1));
                this.fragment.dialog.show();
                return;
            }
            case 1: {
                final SharedPreferences.Editor edit = this.fragment.getActivity().getSharedPreferences("settings", 0).edit();
                // apply() writes the flag in the background, so the request below does not wait
                // for it.
                edit.putBoolean("topup_hold", false);
                edit.apply();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", this.fragment.getString(2131755078) + "akun/saldo/set_topup.php");
                new FileUploader(this.fragment.getActivity(), hashMap, 4, this.fragment);
                AppHelper.showProgressDialog(this.fragment.getActivity(), "Tunggu sebentar...", "Membatalkan jumlah topup", false);
                return;
            }
            case 0: {
                this.fragment.dismiss();
                return;
            }
        }
    }
}
