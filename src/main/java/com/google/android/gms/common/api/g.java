package com.google.android.gms.common.api;

/**
 * Play services' ApiException under its shrunk name: a failed call with its Status.
 */
public class g extends ApiException {
    public g(Status status) {
        super(status);
    }
}
