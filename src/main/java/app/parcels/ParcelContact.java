package app.parcels;

/**
 * A Firebase Auth request wrapping a ParcelAddress (transaction codes 3/103).
 */
public final class ParcelContact extends ParcelWrapper<ParcelAddress> {
}
