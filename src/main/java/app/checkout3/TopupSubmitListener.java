/*
 * Acts on the proof dialog built by TopupDialogClickListener and reaches TopUpConfirmationFragment
 * through that parent. Mode 0, on the proof image, launches an ActivityResultDelegate whose
 * callback is a ReviewDispatcher holding this listener. The default mode, on the submit button,
 * validates the inputs and then uploads the chosen proof, asks for one, or saves the top-up
 * without one.
 */
package app.checkout3;

import android.view.View;

import app.picker.ActivityResultDelegate;
import app.util3.AppHelper;
import app.util.ToastUtils;
import review.ReviewDispatcher;
import validation.EmptyChecker;

import java.util.HashMap;

public final class TopupSubmitListener implements View.OnClickListener {
    public final int mode;
    public final TopupDialogClickListener parent;

    public TopupSubmitListener(final TopupDialogClickListener parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            default: {
                final TopUpConfirmationFragment fragment = this.parent.fragment;
                // Validation stops at the first empty field, which gets an error and the focus.
                // The bank field is checked only if the dialog created it.
                if (EmptyChecker.isEmpty(fragment.senderNameInput)) {
                    fragment.senderNameInput.setError("Silahkan isi nama pengirim");
                    fragment.senderNameInput.requestFocus();
                }
                else if (fragment.destinationBankInput != null && EmptyChecker.isEmpty(fragment.destinationBankInput)) {
                    fragment.destinationBankInput.setError("Silahkan isi nama bank/ewallet tujuan anda mengirim dana");
                    fragment.destinationBankInput.requestFocus();
                }
                else {
                    try {
                        // A pending proof is uploaded as request 3 with the fragment as callback;
                        // saveTopUp is not called on this path.
                        if (fragment.pendingProofUrl != null) {
                            final HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("url", fragment.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                            hashMap.put("filename", fragment.pendingProofUrl);
                            new FileUploader(fragment.getActivity(), hashMap, 3, fragment);
                            AppHelper.showProgressDialog(fragment.getActivity(), "Silahkan Tunggu", "Mengupload bukti topup...", false);
                        }
                        else if (AppHelper.isSettingEnabled(fragment.getActivity(), "wajib_topup_pic")) {
                            ToastUtils.warning(1, fragment.getActivity(), "Silahkan upload bukti pembayaran topup").show();
                            fragment.proofImage.performClick();
                        }
                        else {
                            fragment.saveTopUp(null);
                        }
                    }
                    catch (Exception ex) {
                        // Any exception on the paths above falls back to saving the top-up without
                        // a proof.
                        fragment.saveTopUp(null);
                    }
                }
                return;
            }
            case 0: {
                // A new delegate is made on every click and kept on the fragment, and its callback
                // is set before launch() so the result has a receiver.
                this.parent.fragment.resultDelegate = new ActivityResultDelegate(this.parent.fragment.getActivity());
                this.parent.fragment.resultDelegate.callback = new ReviewDispatcher(12, this);
                this.parent.fragment.resultDelegate.launch();
                return;
            }
        }
    }
}
