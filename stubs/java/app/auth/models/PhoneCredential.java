// Stand-in for com.google.firebase.auth.PhoneAuthCredential under the name the phone verification
// uses (app.auth.PhoneVerifier), with Firebase's seven-argument form: (verificationId, smsCode,
// hasVerificationProof, phoneNumber, autoCreate, verificationProof, mfaPendingCredential). Only the
// verification id and the code are used here.
package app.auth.models;

import com.google.firebase.auth.PhoneAuthCredential;

public final class PhoneCredential extends PhoneAuthCredential {

    public PhoneCredential(String verificationId, String smsCode, boolean hasVerificationProof, String phoneNumber,
            boolean autoCreate, String verificationProof, String mfaPendingCredential) {
        super(verificationId, smsCode);
    }
}
