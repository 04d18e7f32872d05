// Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth): a phone
// verification id with the SMS code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    protected PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getVerificationId() {
        return verificationId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** A copy of this credential (PhoneAuthCredential.clone). */
    @Override
    public PhoneAuthCredential clone() {
        return new PhoneAuthCredential(verificationId, smsCode);
    }
}
