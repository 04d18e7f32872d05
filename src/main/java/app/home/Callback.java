/*
 * Single-method hook that lets a caller run one action with no arguments.
 */
package app.home;

public interface Callback {
    void onAction();
}
