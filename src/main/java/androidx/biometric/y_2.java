package androidx.biometric;

/**
 * The biometric prompt's view model (BiometricViewModel) as the inlined fingerprint dialog code
 * names it: y is the dialog's previous state, f/e set the dialog state and help message, g marks
 * the negative button as pressed.
 */
public class y_2 extends BiometricViewModel {
    public int y;

    public void e(CharSequence message) {
        setFingerprintDialogHelpMessage(message);
    }

    public void f(int state) {
        setFingerprintDialogState(state);
    }

    public void g(boolean pressed) {
        setNegativeButtonPressPending(pressed);
    }
}
