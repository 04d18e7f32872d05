// Stand-in for com.google.firebase.auth.FirebaseAuthSettings (firebase-auth): its testing switch
// that sets the SMS code a phone number receives, the only way a code reaches a number here.
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAuthSettings {
    /** Phone number to the SMS code a test's own call set for it. */
    static final Map<String, String> SMS_CODES = new HashMap<>();

    public void setAutoRetrievedSmsCodeForPhoneNumber(String phoneNumber, String smsCode) {
        synchronized (SMS_CODES) {
            SMS_CODES.put(phoneNumber, smsCode);
        }
    }
}
