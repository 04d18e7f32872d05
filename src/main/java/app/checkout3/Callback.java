/*
 * A one-method callback: onConfirm() takes no arguments and returns nothing.
 */
package app.checkout3;

public interface Callback {
   void onConfirm();
}
