package app.credentials;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Firebase's PhoneAuthProvider.OnVerificationStateChangedCallbacks: told when a code was sent to
 * the number (with the verification id the typed code is checked against), when the number was
 * verified without typing, or when the verification failed. Each step does nothing unless
 * overridden.
 */
public abstract class VerificationCallbacks {
    public void onCodeSent(String verificationId) {
    }

    public void onVerificationCompleted(PhoneAuthCredential credential) {
    }

    public void onVerificationFailed(FirebaseException error) {
    }
}
