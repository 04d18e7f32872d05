package I2;

/**
 * A named marker value (kotlinx.coroutines' Symbol); it prints as &lt;symbol&gt;.
 */
public final class v_2 {
    public final String symbol;

    public v_2(String symbol, int kind) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
