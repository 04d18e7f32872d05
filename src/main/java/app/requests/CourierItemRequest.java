package app.requests;

import app.parcels.ParcelCourier;

/**
 * A Firebase Auth account call of a session (transaction codes 29/129).
 */
public final class CourierItemRequest extends RemoteRequest {
    public ParcelCourier payload;
}
