package app.parcels;

import app.auth.models.AuthSession;

/**
 * A Firebase Auth request wrapping an AuthSession (transaction codes 29/129).
 */
public final class ParcelCourier extends ParcelWrapper<AuthSession> {
}
