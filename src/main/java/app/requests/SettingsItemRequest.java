package app.requests;

import app.parcels.ParcelSettings;

/**
 * A Firebase Auth account call of a settings record (transaction codes 23/123).
 */
public final class SettingsItemRequest extends RemoteRequest {
    public ParcelSettings payload;
}
