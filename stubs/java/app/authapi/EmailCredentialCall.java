// Stand-in for Firebase Auth's email sign-in or link call (transaction codes 11/111, 29/129).
package app.authapi;

import app.parcel.EmailSignInRequest;

public final class EmailCredentialCall extends AuthCall {
    public EmailSignInRequest request;
}
