/*
 * Holder of transaction fields; the one-argument constructor stores value and sets enabled to
 * true, while the empty constructor leaves enabled false.
 */
package app.checkout2;

public final class TransactionData {
    public Integer count;
    public String detail;
    public boolean enabled;
    public String label;
    public String note;
    public String reference;
    public String code;
    public String value;

    public TransactionData(String variable) {
        this.enabled = true;
        this.value = variable;
    }

    public TransactionData() {}
}
