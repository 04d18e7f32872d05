package app.selection;

/**
 * Receives the entry chosen in a selection list, as its name and value.
 */
public interface ResultCallback2 {
    void onSelected(String name, String value);
}
