/*
 * Callback that receives one string result together with a boolean flag.
 */
package app.auth;

public interface ResultCallback {
    void onResult(String str, boolean flag);
}
