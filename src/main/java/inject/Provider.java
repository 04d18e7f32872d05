package inject;

import di.InstanceProvider;

/**
 * Firebase's Provider (com.google.firebase.inject.Provider): gives an instance when asked.
 */
public interface Provider extends InstanceProvider {
}
