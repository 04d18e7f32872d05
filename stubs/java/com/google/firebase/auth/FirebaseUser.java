// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth): a user signed in on this
// device by the Firebase Auth stand-in, with the phone number it was given.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    String phoneNumber;

    protected FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
