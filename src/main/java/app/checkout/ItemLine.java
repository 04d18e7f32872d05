/*
 * Holds one item's name, unit price and quantity, and derives the line subtotal from them.
 */
package app.checkout;

// Single item line model
public final class ItemLine {
    public final String name;
    public final Integer unitPrice;
    public Integer quantity = 0;

    public ItemLine(String name, Integer price) {
        this.name = name;
        this.unitPrice = price;
    }

    /**
     * Multiplies quantity by unit price, so 3 units at 1500 give 4500. With the two-argument
     * constructor, quantity stays 0 and the subtotal is 0.
     */
    public Integer getSubtotal() {
        return quantity * unitPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public ItemLine(String name, Integer price, Integer qty) {
        this.name = name;
        this.unitPrice = price;
        this.quantity = qty;
    }
}
