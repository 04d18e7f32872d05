// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth): a user signed in on this
// device by the Firebase Auth stand-in, with the phone number it was given.
package com.google.firebase.auth;

public class FirebaseUser {
    String phoneNumber;

    protected FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
