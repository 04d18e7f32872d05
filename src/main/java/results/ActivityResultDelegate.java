package results;

import app.check.BiometricAvailability;

import inject.Provider;

/**
 * A part of datatransport's component (its work initializer factory): the providers it is built
 * from.
 */
public final class ActivityResultDelegate {
    public Provider factories;
    public Provider service;
    public BiometricAvailability availability;
    public Provider secondaryService;
}
