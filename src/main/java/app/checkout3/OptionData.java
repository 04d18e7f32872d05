/*
 * Plain holder for one option's label, value and hint text.
 */
package app.checkout3;

public final class OptionData {
    public String label;
    public String value;
    public String hint;
}
