package app.auth;

import app.auth.models.Item;

/**
 * Keeps the PhoneVerifier so the callback can reach its state.
 */
public final class VerifierCallback extends Item {
    public final PhoneVerifier verifier;

    public VerifierCallback(PhoneVerifier verifier) {
        this.verifier = verifier;
    }
}
