/*
 * Computes a discount for an order total and reports it through ValueCallback2, either as a capped
 * percentage or as a flat amount. Each applyInput call reports once: the amount as text with TRUE,
 * or an empty string with FALSE.
 */
package app.checkout;

public final class DiscountCalculator {
    public final int baseValue;
    public int discountAmount = 0;
    public final String discountType;
    public int currentValue;
    public final String description;
    public final int minTotal;
    public final int maxValue;

    public DiscountCalculator(int baseValue, int minTotal, int maxDiscount, String discountType, String description) {
        this.baseValue = baseValue;
        this.minTotal = minTotal;
        this.maxValue = maxDiscount;
        this.discountType = discountType;
        this.description = description;
    }

    public final void applyInput(int value, ValueCallback2 callback2) {
        this.currentValue = value;
        // The total must be strictly above minTotal; a total equal to it gets no discount, and
        // discountAmount keeps its previous value.
        if (value > this.minTotal) {
            if (this.discountType.equals("persen")) {

                // Integer arithmetic that truncates: a total of 150000 at 10 percent gives 15000,
                // then a maxValue of 10000 caps it at 10000. The product must fit in an int.
                this.discountAmount = (this.currentValue * this.baseValue) / 100;
                if (this.discountAmount > this.maxValue) {
                    this.discountAmount = this.maxValue;
                }
                callback2.onValueReady(String.valueOf(this.discountAmount), Boolean.TRUE);
            } else {
                // Any other type gives the flat baseValue, capped at the total.
                this.discountAmount = this.baseValue;
                if (this.baseValue > this.currentValue) {
                    this.discountAmount = this.currentValue;
                }
                callback2.onValueReady(String.valueOf(this.discountAmount), Boolean.TRUE);
            }
        } else {
            callback2.onValueReady("", Boolean.FALSE);
        }
    }
}
