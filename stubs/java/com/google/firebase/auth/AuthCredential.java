// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth): what a sign-in is made
// with. The Firebase Auth stand-in checks nothing with a server.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
