package common;

import app.check.BiometricAvailability;

import provide.ContextHolder;

import inject.Provider;

/**
 * A part of datatransport's component (its uploader factory): the providers it is built from.
 * The kind only told merged parts apart.
 */
public final class AddressInfo {
    public ContextHolder contextHolder;
    public Provider dispatchers;
    public Provider service;
    public BiometricAvailability availability;
    public Provider factories;
    public Provider secondaryService;
    public Provider tertiaryService;

    public AddressInfo(int kind) {
    }
}
