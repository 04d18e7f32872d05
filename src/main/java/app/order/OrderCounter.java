/*
 * Immutable amount with an active flag: the one-int constructor sets it false, the two-int one
 * true.
 */
package app.order;

public final class OrderCounter {

    public final Boolean active;
    public final int count;

    public OrderCounter(int count) {
        this.active = false;
        this.count = count;
    }

    public OrderCounter(int count, int marker) {
        this.active = true;
        this.count = count;
    }
}
