/*
 * Single-method callback carrying a no-argument onUpdate notification.
 */
package review;

public interface ReviewListener {
    void onUpdate();
}
