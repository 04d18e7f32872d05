package app.requests;

/**
 * A Firebase Auth account call of one string (transaction codes 1/101); payload is a
 * ParcelPayload.
 */
public final class AddressItemRequest extends RemoteRequest {
    public Object payload;
}
