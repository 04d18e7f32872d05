// Stand-in for com.google.firebase.auth.GoogleAuthCredential (firebase-auth): a Google ID token
// to sign in to Firebase with.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;

    protected GoogleAuthCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
