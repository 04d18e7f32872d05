/*
 * Single-method callback that PinDialogFragment runs after an accepted PIN in modes 3 and 4.
 */
package app.pin;

public interface PinSuccessCallback {
    void onSuccess();
}
