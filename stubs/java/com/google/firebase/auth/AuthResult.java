// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth): what a sign-in or link
// gave; the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
