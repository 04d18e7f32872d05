package app.requests;

import app.parcels.ParcelContact;

/**
 * A Firebase Auth account call of an id token (transaction codes 3/103).
 */
public final class SessionItemRequest extends RemoteRequest {
    public ParcelContact payload;
}
