// Stand-in for com.google.firebase.auth.FirebaseAuthSettings (firebase-auth): its testing switch
// that sets the SMS code a phone number receives, the only way a code reaches a number here.
package com.google.firebase.auth;

public final class FirebaseAuthSettings {

    FirebaseAuthSettings() {
    }

    public void setAutoRetrievedSmsCodeForPhoneNumber(String phoneNumber, String smsCode) {
        FirebaseAuth.putSmsCode(phoneNumber, smsCode);
    }
}
