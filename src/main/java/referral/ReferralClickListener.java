/*
 * Handles clicks on the referral screen's buttons for a ReferralFragment, with the action number
 * given at construction choosing the behaviour. Action 0 copies the shown referral code to the
 * clipboard and confirms with a toast. Any other action checks the typed custom code and, if it
 * passes, sends it as request id 3 through FileUploader. The reply to that request comes back to
 * the fragment's onResult.
 */
package referral;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import app.checkout3.FileUploader;
import co.zalnevex.R;
import toast.ToastUtils;
import app.util3.AppHelper;

public final class ReferralClickListener implements View.OnClickListener {
    public final int action;

    public final ReferralFragment fragment;

    public ReferralClickListener(ReferralFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is a distinct case. The fragment wires 0 to the copy button and 1 to the submit
        // button, and every non-zero value lands in default.
        switch (action) {
            case 0:
                ReferralFragment f = fragment;
                ClipboardManager clipboard = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("kode referral", f.codeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.success(0, f.getActivity(), "Kode telah disalin").show();
                break;
            default:
                ReferralFragment fragment = this.fragment;
                String kode = fragment.codeInput.getText().toString();
                // Empty input and input shorter than 3 characters get an error on the field and
                // focus, and no request is sent. For example "ab" fails the length check while
                // "abc" is sent.
                if (TextUtils.isEmpty(kode)) {
                    fragment.codeInput.setError("Masukkan kode referral");
                    fragment.codeInput.requestFocus();
                } else if (kode.length() < 3) {
                    fragment.codeInput.setError("Kode Referral minimal 3 karakter");
                    fragment.codeInput.requestFocus();
                } else {
                    // The main card and message stay hidden while the request runs; they come back
                    // when onResult handles id 3 and calls loadReferralInfo.
                    fragment.loadingBar.setVisibility(View.VISIBLE);
                    fragment.mainCard.setVisibility(View.GONE);
                    fragment.messageLayout.setVisibility(View.GONE);
                    HashMap<String, String> params3 = new HashMap<>();
                    String url_savename = fragment.getString(R.string.api_url) + "akun/referral/kostum_ref.php";
                    params3.put("url", url_savename);
                    // The code is upper-cased before sending, so a typed "abc" is submitted as
                    // "ABC".
                    params3.put("kode_ref", kode.toUpperCase());

                    // Id 3 routes the reply to the custom-code branch of
                    // ReferralFragment.onResult.
                    new FileUploader(fragment.getActivity(), params3, 3, fragment);
                    AppHelper.showProgressDialog(fragment.getActivity(), "", "Menyimpan Kode Referral...", false);
                }
                break;
        }
    }
}
