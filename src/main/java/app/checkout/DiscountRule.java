/*
 * Holds the data of one discount rule: six values fixed by the constructor, plus name, title,
 * subtitle, value and scaleY, which can be set later.
 */
package app.checkout;

public final class DiscountRule {
    public final double left;
    public String name;
    public final int top;
    public int state;
    public double scaleY;
    public double value;
    public final int bottom;
    public final double scaleX;
    public final int x;
    public final int y;
    public String subtitle;
    public String title;

    public DiscountRule(int x, int y, double left, double scaleX, int top, int bottom) {
        this.x = x;
        this.y = y;
        this.left = left;
        this.scaleX = scaleX;
        // Every new rule starts with state 0.
        this.state = 0;
        this.top = top;
        this.bottom = bottom;
    }
}
