/*
 * Reports either a result code with a message, or a cancellation.
 */
package app.checkout3;

public interface ResultCallback {
    void onResult(int resultCode, String message);
    void onCancel();
}
