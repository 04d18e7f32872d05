package app.sms;

import app.credentials.VerificationCallbacks;

/**
 * Hands an SMS code that arrived by itself to the phone verification callbacks.
 */
public interface SmsCallback {
    void dispatch(VerificationCallbacks callbacks);
}
