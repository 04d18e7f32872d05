// Stand-in for com.google.firebase.auth.GoogleAuthCredential (firebase-auth): a Google ID token
// (and optional access token) to sign in to Firebase with.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    private final String idToken;
    private final String accessToken;

    protected GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    public String getIdToken() {
        return idToken;
    }
}
