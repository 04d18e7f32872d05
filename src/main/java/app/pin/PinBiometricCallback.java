/*
 * Handles a recognised fingerprint for either PIN screen by casting target according to kind. It
 * records that the PIN step has passed in the "settings" preferences, closes the screen, and then
 * calls the screen's success callback. Only success is overridden, so errors and rejected fingers
 * keep the base class behaviour.
 */
package app.pin;

import android.content.SharedPreferences;

import androidx.biometric.BiometricPrompt;

/**
 * Fingerprint prompt of the app-lock PIN screen: kind 0 for PinFragment, 1 for PinDialogFragment.
 * A recognised fingerprint unlocks like an accepted PIN; an error or a rejected finger leaves the
 * PIN keypad in place.
 */
public final class PinBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    /**
     * target is cast to PinFragment when kind is 0 and to PinDialogFragment for any other kind, so
     * the pair must be passed together correctly.
     */
    public final Object target;
    public final int kind;

    public PinBiometricCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        switch (this.kind) {
            case 0: {
                PinFragment fragment = (PinFragment) this.target;
                // A fragment already detached from its activity has no preferences to write to, so
                // the success is ignored.
                if (fragment.getActivity() == null) {
                    return;
                }
                markPassed(fragment.getActivity().getSharedPreferences("settings", 0));
                // The flag is saved before dismissing, so the callback runs only after the unlock
                // is recorded and the screen is closed.
                fragment.dismissInternal(false, false);
                if (fragment.pinCallback != null) {
                    fragment.pinCallback.onSuccess();
                }
                return;
            }
            default: {
                PinDialogFragment fragment = (PinDialogFragment) this.target;
                if (fragment.getActivity() == null) {
                    return;
                }
                markPassed(fragment.getActivity().getSharedPreferences("settings", 0));
                fragment.dismiss();
                if (fragment.callback != null) {
                    fragment.callback.onSuccess();
                }
            }
        }
    }

    /**
     * apply() writes in the background, but a later read of the same preferences object already
     * sees true.
     */
    public static void markPassed(SharedPreferences settings) {
        settings.edit().putBoolean("isPinLoginHasPassed", true).apply();
    }
}
