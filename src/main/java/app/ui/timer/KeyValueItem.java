/*
 * Holds three strings, key, value and hint, set once in the constructor without checks.
 */
package app.ui.timer;

public final class KeyValueItem {

    public final String key;
    public final String value;
    public final String hint;

    public KeyValueItem(String key, String value, String hint) {
        this.key = key;
        this.value = value;
        this.hint = hint;
    }

}
