package app.parcels;

import app.auth.models.AuthRecord;

/**
 * A Firebase Auth request wrapping an AuthRecord (transaction codes 23/123).
 */
public final class ParcelSettings extends ParcelWrapper<AuthRecord> {
}
