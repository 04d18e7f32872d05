package app.parcels;

import app.parcel.ParcelWriter;

/**
 * Firebase Auth's argument writer (app.parcel.ParcelWriter) under the name the account calls of
 * app.callback.CallbackDispatcher use.
 */
public final class ParcelHelper extends ParcelWriter {
}
