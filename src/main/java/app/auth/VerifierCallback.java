/*
 * Receives phone verification events for one PhoneVerifier and relays them to its activity. A sent
 * code stores the verification id, clears the resending flag and opens code entry, while a failure
 * shows the error message and notifies the activity.
 */
package app.auth;

import app.auth.models.Item;

import com.google.firebase.FirebaseException;

import toast.ToastUtils;

public final class VerifierCallback extends Item {
    public final PhoneVerifier verifier;

    public VerifierCallback(PhoneVerifier verifier) {
        this.verifier = verifier;
    }

    /** The SMS is on its way: the typed code is checked against this verification id. */
    @Override
    public void onCodeSent(String verificationId) {
        verifier.verificationId = verificationId;
        verifier.resending = false;
        ToastUtils.success(1, verifier.activity, "Kode SMS telah dikirim").show();
        verifier.activity.showCodeInput();
    }

    @Override
    public void onVerificationFailed(FirebaseException error) {
        ToastUtils.error(1, verifier.activity, "Gagal mengirim SMS: " + error.getMessage()).show();
        verifier.activity.onVerificationFailed();
    }
}
