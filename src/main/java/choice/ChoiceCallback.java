package choice;

/**
 * Told which value was chosen under a name; a saved scan result comes the same way.
 */
public interface ChoiceCallback {
    void onValueSelected(String name, String value);
}
