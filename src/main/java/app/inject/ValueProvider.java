package app.inject;

/**
 * Firebase's Provider (com.google.firebase.inject.Provider): gives an instance when asked.
 */
public interface ValueProvider {
    Object get();
}
