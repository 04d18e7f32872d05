package app.credentials;

import com.google.firebase.FirebaseException;

/**
 * Firebase's PhoneAuthProvider.OnVerificationStateChangedCallbacks: told when a code was sent to
 * the number (with the verification id the typed code is checked against), or when the
 * verification failed. Each step does nothing unless overridden.
 */
public abstract class VerificationCallbacks {
    public void onCodeSent(String verificationId) {
    }

    public void onVerificationFailed(FirebaseException error) {
    }
}
