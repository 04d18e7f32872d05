package choice;

import app.deeplink.KeyValueStore;

/**
 * Told which value was chosen under a name; as a KeyValueStore it takes a saved scan result the
 * same way.
 */
public interface ChoiceCallback extends KeyValueStore {
    void onValueSelected(String name, String value);

    @Override
    default void putString(String key, String value) {
        onValueSelected(key, value);
    }
}
