// Stand-in for com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
// (firebase-auth) under the name the phone verification's callback extends (app.auth.VerifierCallback);
// the same callbacks as app.credentials.VerificationCallbacks.
package app.auth.models;

import app.credentials.VerificationCallbacks;

public abstract class Item extends VerificationCallbacks {
}
