// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth): the user a sign-in or link
// gave.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
