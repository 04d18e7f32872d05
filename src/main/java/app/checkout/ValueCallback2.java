/*
 * Receives a result as text, plus a flag saying whether it applies.
 */
package app.checkout;

public interface ValueCallback2 {
    public void onValueReady(String value, Boolean isValid);
}
